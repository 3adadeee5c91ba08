/*
 * Connects to the central brain when the applet starts and shows a conversation tree built on a
 * ChatClient, inside a scroll pane with an inset. Any failure during setup is shown in a popup
 * instead.
 */
package net.welvano.tb.tb16;

import cytaren.util.Errors;
import cytaren.util.GUIUtil;

import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

import ma.ma02.ScreenshotPanel;

import net.welvano.tb.tb15.BrainClient;
import net.welvano.tb.tb15.CentralBrain;

public class ComputerChatApplet extends JApplet {

  public ComputerChatApplet() {}

  @Override
  public void init() {
    try {
      BrainClient brainClient = CentralBrain.connect("ComputerChatApplet");
      JConversationTree2 tree = new JConversationTree2(new ChatClient(brainClient));

      String say = getParameter("say");
      // A missing or empty "say" parameter leaves the opener unset. The opener is applied before
      // tree.init() runs.
      if (say != null && say.length() != 0) tree.setOpener(say);
      tree.init();

      getContentPane().add(GUIUtil.withInset(new JScrollPane(tree)));
    } catch (Throwable e) {
      Errors.popup(e);
    }    
  }

  private void openWindow() {
    JFrame frm = new JFrame("Screenshot maker");
    frm.getContentPane().add(new ScreenshotPanel(frm));
    frm.setSize(400, 300);
    GUIUtil.centerOnScreen(frm);
    frm.setVisible(true);
  }

}
