/*
 * Opens a frame holding a ScreenshotPanel and passes the frame to the panel, so the panel can hide
 * it while shooting; main initialises Prophecy first.
 */
package ma.ma02;

import javax.swing.JFrame;

import prophecy.common.Prophecy;
import prophecy.common.gui.ProphecyFrame;

public class ScreenshotMakerWindow {

  public static ScreenshotPanel openWindow() {
    JFrame w= new ProphecyFrame("Screenshot maker");
    
    ScreenshotPanel sp= new ScreenshotPanel(w);
    w.getContentPane().add(sp);
    w.setVisible(true);
    
    return sp;
  } //end of openWindow()
  
  public static void main(String[] args) { 
    Prophecy.init();
    openWindow();
  }
  
} //end of ScreenshotMakerWindow
