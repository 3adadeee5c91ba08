package ma.ma01;

import javax.swing.JApplet;

/**
 * An empty applet, just showing a blank surface.
 */
public class EmptyApplet extends JApplet {

	// ---------------------------------------------------------------------------------------------------------------------------------------------

}
