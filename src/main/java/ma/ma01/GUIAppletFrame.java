/*
 * Runs an applet as a desktop program: a minimal stub answers the applet's parameter lookups from
 * the command-line arguments by position. The applet is then initialized, put into a frame that
 * exits the program on close, and started.
 */
package ma.ma01;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;
import java.util.Arrays;

import javax.swing.JFrame;

/**
 * Java 17 has no applet viewer: hosts GUIApplet in a frame. Arguments: [snippetID [zoom]], the applet's parameters.
 */
public class GUIAppletFrame {

	// ---------------------------------------------------------------------------------------------------------------------------------------------

	public static void main(String[] args) {
		// With args {"123", "2"}, getParameter("snippetID") gives "123" and getParameter("zoom")
		// gives "2"; a trailing argument left out gives null.
		host(new GUIApplet(), new String[] {"snippetID", "zoom"}, args);
	}

	// ---------------------------------------------------------------------------------------------------------------------------------------------

	/** Shows the applet in a frame; its parameter names[i] is args[i]. */
	public static JFrame host(Applet applet, final String[] names, final String[] args) {
		applet.setStub(new AppletStub() {
			public boolean isActive() { return true; }
			// Document and code bases are null, so applet code that resolves URLs against them
			// receives null.
			public URL getDocumentBase() { return null; }
			public URL getCodeBase() { return null; }
			public AppletContext getAppletContext() { return null; }
			public void appletResize(int width, int height) {}
			public String getParameter(String name) {
				// Names match by exact, case-sensitive equals; a name not in names, or one with no
				// argument at its index, yields null.
				int i = Arrays.asList(names).indexOf(name);
				return i >= 0 && i < args.length ? args[i] : null;
			}
		});
		// init runs before pack, so the components it adds to the applet count toward the frame's
		// packed size.
		applet.init();
		JFrame frame = new JFrame(applet.getClass().getSimpleName());
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().add(applet);
		frame.pack();
		frame.setVisible(true);
		// start comes last, once the frame is showing.
		applet.start();
		return frame;
	}

	// ---------------------------------------------------------------------------------------------------------------------------------------------

}
