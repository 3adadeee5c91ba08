/*
 * Panel that captures the whole screen after a short delay and shows the result in a scrollable
 * image surface. It can upload the image, or only the area selected on the surface, as a public
 * PNG image snippet. shoot() hides the owning frame, waits, captures, shows the frame again and
 * enables the upload button, which stays disabled until the first capture. Uploading asks for a
 * user name, a password and a title, and a cancel at any of these prompts ends it without sending.
 */
package ma.ma02;

import cytaren.util.Errors;
import cytaren.util.GUIUtil;
import cytaren.util.LetterLayout;
import cytaren.util.Line;
import cytaren.util.SwingTimerHelper;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.welvano.tb.remote.ServerConnection;
import net.welvano.tb.remote.Snippet;
import net.welvano.tb.remote.SnippetTypes;
import net.welvano.tb.tb07.PasswordUtil;

import prophecy.common.image.ImageSurface;
import prophecy.common.image.RGBImage;

public class ScreenshotPanel extends JPanel {
  
  private JButton btnUpload;
  /**
   * May be null, e.g. when the panel sits directly in an applet; then nothing is hidden and the
   * longer default delay is used.
   */
  private JFrame frame;
  
  private int defaultDelay= 1000;
  
  private ImageSurface imageSurface;
  
  public ScreenshotPanel(JFrame frame) {
    this.frame= frame; 
    getContentPane().setLayout(
        new LetterLayout("B", "I", "I")
        .setBorder(10));
    
    // Overridden so the upload button's label tells whether a selection will be clipped out or the
    // full image sent.
    imageSurface= new ImageSurface() {
      public void setSelection(Rectangle selection) {
        super.setSelection(selection);
        btnUpload.setText(selection!=null ? "Upload screenshot (selected area)" : "Upload screenshot");
      };
    };
    
    JButton btnShoot= new JButton(new AbstractAction("Shoot!") {
      public void actionPerformed(ActionEvent e) {
        shoot();
      }
    });
    
    btnUpload= new JButton(new AbstractAction("Upload screenshot") {
      public void actionPerformed(ActionEvent e) {
        try {
          // Offers the stored default name as the prompt's initial value, so the user can change
          // it on each upload.
          String userName= TBDefaultUser.askUserNameAWT(TBDefaultUser.getInAWTContext());
          if (userName==null) return;
          char[] password= PasswordUtil.readPasswordFromFileOrAWT(userName);
          ServerConnection connection= new ServerConnection();
          if (!connection.login(userName, password)) {
            JOptionPane.showMessageDialog(null, "Could not log in");
            return;
          }
          
          ByteArrayOutputStream out= new ByteArrayOutputStream();
          
          BufferedImage image= imageSurface.getImage();
          // With a selection, only that rectangle is encoded, e.g. a 200x100 selection yields a
          // 200x100 PNG.
          if (imageSurface.getSelection()!=null)
            image= new RGBImage(image).clip(imageSurface.getSelection()).getBufferedImage();
          
          ImageIO.write(image, "png", out);
          
          // Cancelling the title dialog returns after a successful login but before anything is
          // sent.
          String title= JOptionPane.showInputDialog(null, "Please enter screenshot title", "A screenshot");
          if (title==null) return;
          Snippet snippet= new Snippet(title, "", SnippetTypes.SN_IMAGE);
          snippet.isPublic= true;
          snippet.setBlobData(out.toByteArray(), "png");
          try {
            long id= connection.createSnippet(snippet, true);
            JOptionPane.showMessageDialog(null, 
                "Screen shot uploaded as #"+id+
                " (http://tinybrain.de/"+id+")!");
          } catch (Exception e2) { Errors.popup(e2); }
          
        } catch (Throwable e2) { Errors.popup(e2); return; }        
      }
    });
    btnUpload.setEnabled(false);
    
    getContentPane().add(
        "B", new Line(btnShoot, btnUpload));
    getContentPane().add(
        "I", GUIUtil.withTitle("Screenshot:", new JScrollPane(imageSurface)));
  } //end of ctor()
  
  public void shoot() {
    
    hideFrame();
    
    // The capture runs once later on the timer rather than right away, giving the hidden frame
    // time to leave the screen.
    SwingTimerHelper.runOnce(getDelay(), new Runnable() {
      public void run() {
        try {
          BufferedImage image;
          try {
            Dimension size= Toolkit.getDefaultToolkit().getScreenSize();
            Rectangle rect= new Rectangle(size);
            // Captures the whole screen of the default screen device
            image= new Robot().createScreenCapture(rect);
          } finally {
            // In finally, so the frame reappears even when Robot creation or the capture throws.
            showFrame();
          }
          
          imageSurface.setImage(image);
          imageSurface.zoomToDisplaySize();
          imageSurface.revalidate();
          
          btnUpload.setEnabled(true);
          
        } catch (Throwable e) { Errors.popup(e); }
      }
    });
  } //end of shoot()
  
  private int getDelay() {
    // With a frame, half a second after hiding lets the screen repaint without the window.
    return frame!=null ? 500 : defaultDelay;
  }

  private void hideFrame() {
    if (frame!=null) 
      frame.setVisible(false);
  } //end of hideFrame()

  private void showFrame() {
    if (frame!=null) 
      frame.setVisible(true);
  } //end of showFrame()

  /**
   * Returns the panel itself, letting the constructor code address it like a frame's content pane.
   */
  private JPanel getContentPane() {
    return this;
  } //end of getContentPane()
  

} //end of class ScreenshotPanel
