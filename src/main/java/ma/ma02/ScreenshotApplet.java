package ma.ma02;

import cytaren.util.LetterLayout;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JLabel;

import prophecy.common.gui.JBetterLabel;

public class ScreenshotApplet extends JApplet {

  @Override
  public void init() {
    // Opens a separate window instead of embedding the panel in the applet
    final boolean justOpenSeparateWindow= true;
    
    if (justOpenSeparateWindow) { 
      // Each call opens a new independent window; the button below opens more.
      ScreenshotMakerWindow.openWindow();
      
      setLayout(new LetterLayout("T", "B", " "," ").setBorder(10));
      add("T", new JBetterLabel("Screenshot maker window opened.", JLabel.CENTER));

      add("B", new JButton(new AbstractAction("Open another one") {
        public void actionPerformed(ActionEvent e) {
          ScreenshotMakerWindow.openWindow();
        }
      }));
      return;
    }
    
    // With a null frame the panel can't hide anything and waits defaultDelay before shooting.
    getContentPane().add(new ScreenshotPanel(null));
  } //end of init()
  
  
  
} //end of class ScreenshotApplet
