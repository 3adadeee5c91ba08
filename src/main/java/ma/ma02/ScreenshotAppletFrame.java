package ma.ma02;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;

import javax.swing.JFrame;

/**
 * Java 17 has no applet viewer: hosts ScreenshotApplet in a frame. The applet takes no parameters.
 */
public class ScreenshotAppletFrame {

	// ---------------------------------------------------------------------------------------------------------------------------------------------

	public static void main(String[] args) {
		ScreenshotApplet applet = new ScreenshotApplet();
		applet.setStub(new AppletStub() {
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return null; }
			public URL getCodeBase() { return null; }
			public AppletContext getAppletContext() { return null; }
			public void appletResize(int width, int height) {}
			public String getParameter(String name) { return null; }
		});
		applet.init();
		JFrame frame = new JFrame("ScreenshotApplet");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().add(applet);
		frame.pack();
		frame.setVisible(true);
		applet.start();
	}

	// ---------------------------------------------------------------------------------------------------------------------------------------------

}
