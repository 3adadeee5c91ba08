package ma.ma02;

import ma.ma01.GUIAppletFrame;

/**
 * Java 17 has no applet viewer: hosts ScreenshotApplet in a frame. The applet takes no parameters.
 */
public class ScreenshotAppletFrame {

	// ---------------------------------------------------------------------------------------------------------------------------------------------

	public static void main(String[] args) {
		// With no names, getParameter returns null for every name, whatever the arguments.
		GUIAppletFrame.host(new ScreenshotApplet(), new String[0], args);
	}

	// ---------------------------------------------------------------------------------------------------------------------------------------------

}
