package ma.ma01;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;

import javax.swing.JFrame;

/**
 * Java 17 has no applet viewer: hosts GUIApplet in a frame. Arguments: [snippetID [zoom]], the applet's parameters.
 */
public class GUIAppletFrame {

	// ---------------------------------------------------------------------------------------------------------------------------------------------

	public static void main(final String[] args) {
		GUIApplet applet = new GUIApplet();
		applet.setStub(new AppletStub() {
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return null; }
			public URL getCodeBase() { return null; }
			public AppletContext getAppletContext() { return null; }
			public void appletResize(int width, int height) {}
			public String getParameter(String name) {
				int i = name.equals("snippetID") ? 0 : name.equals("zoom") ? 1 : args.length;
				return i < args.length ? args[i] : null;
			}
		});
		applet.init();
		JFrame frame = new JFrame("GUIApplet");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().add(applet);
		frame.pack();
		frame.setVisible(true);
		applet.start();
	}

	// ---------------------------------------------------------------------------------------------------------------------------------------------

}
