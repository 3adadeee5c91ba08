/*
 * Saves a JPEG of the screen area covered by a window: either a given window, or the focused
 * window of this application, found by scanning Window.getWindows().
 */
package ma.ma02;

import java.awt.AWTException;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class ScreenCapture {

	public static void captureFrontWindow(File file) throws AWTException, IOException {
		Window w= findFrontWindow();
		if (w==null) return;
		capture(w, file);
	}
	
	public static void capture(Window window, File file) throws AWTException, IOException {
		Rectangle bounds= window.getBounds();
		// Copies the screen pixels inside the window's bounds, so anything overlapping the window
		// is captured too.
		BufferedImage image= new Robot().createScreenCapture(bounds);
		ImageIO.write(image, "jpeg", file);
	} //end of capture()
	
  private static Window findFrontWindow() {
    Window[] windows= Window.getWindows();
    for (Window window : windows)
      if (window.isFocused()) return window;
    return null;
  } //end of findFrontWindow()
	
} //end of class ScreenCapture
