/*
 * Runs the Text2GUI 0.3 window. The user types a GUI description into the pad, and Submit
 * suggestion opens a CoderView for writing BeanShell code for it. On save, the pair is sent to the
 * central text2gui brain through T2GClient, and the code's component is rendered in the lower
 * half. The user's name is asked for at startup, remembered between runs through ClassData, and
 * attached to every submission.
 */
package net.welvano.tb.tb25;

import cytaren.util.Errors;
import cytaren.util.GUIUtil;
import cytaren.util.LetterLayout;
import cytaren.util.Line;
import cytaren.util.StringUtil;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import net.welvano.tb.tb02.Air;
import net.welvano.tb.tb15.ShortRef;
import net.welvano.tb.tb21.URLExecutor;
import net.welvano.tb.tb25.T2GAPI.Code;

import prophecy.common.ClassData;
import prophecy.common.gui.JBetterLabel;
import prophecy.common.gui.ProphecyFrame;
import prophecy.common.gui.SingleComponentPanel;

/**
 * Text2GUI version 3
 */

public class T2G3 {

  private final SingleComponentPanel outputPanel;
  /**
   * Per-class persistent store; it holds the last entered user name under the key userName.
   */
  private final ClassData classData = ClassData.get(this);
  String userName;
  private final ProphecyFrame frame = new ProphecyFrame("Text2GUI 0.3");
  private final JBetterLabel lblUserName;
  private final JTextArea pad;

  public T2G3() {
    pad = new JTextArea();
    pad.setFont(GUIUtil.getCourierFont());
    outputPanel = new SingleComponentPanel();
    lblUserName = new JBetterLabel(" ", JLabel.RIGHT);
    JPanel upperPanel = new JPanel(new LetterLayout("T", "T", "U"));
    upperPanel.add("T", new JScrollPane(pad));
    upperPanel.add("U", lblUserName);

    JPanel center = new JPanel(new GridLayout(2, 1));
    center.add(upperPanel);
    center.add(outputPanel);

    JPanel root = new JPanel(new LetterLayout("G", "G", "B").setBorder(10));
    JButton btnSuggest = new JButton(new AbstractAction("Submit suggestion...") {
      public void actionPerformed(ActionEvent e) {
        submitSuggestion();
      }
    });
    root.add("B", new Line(btnSuggest));
    root.add("G", center);

    frame.getContentPane().add(root);
    frame.setVisible(true);
    getUserName();
    // Cancelling the prompt, or entering only spaces, closes the window at once.
    if (userName == null || userName.length() == 0) {
      frame.dispose();
    }
  }

  private void submitSuggestion() {
    // A blank description opens no dialog.
    if (pad.getText().trim().length() == 0) return;
    final CoderView dialog = new CoderView(Air.getMiniDB(), pad.getText(), "");
    dialog.saveTrigger.addListener(new Runnable() {
      public void run() {
        try {
          // A fresh brain connection is opened for each save and disconnected after submitting,
          // before rendering.
          URLExecutor executor = new URLExecutor("b:central:text2gui", "T2G3");
          ShortRef ref = executor.doItAndGetObject();
          // The Code goes out with an empty ID and an empty signature, marked not official and
          // stamped with the current time. Because submitting comes before rendering, a code that
          // fails to render is still stored; the dialog then stays open and the error pops up.
          new T2GClient(executor.getBrainClient(), ref).submitCode(
              new Code("", dialog.getQuestion(), dialog.getAnswer(), userName, "", false, System.currentTimeMillis()));
          executor.getBrainClient().disconnect();
          outputPanel.setComponent(T2GMiddleware.handlePlacement(T2GMiddleware.makeComponentFromJavaX(dialog.getAnswer())));
          dialog.dispose();
        } catch (Throwable t) {
          Errors.popup(t);
        }
      }
    });
    dialog.setVisible(true);
    dialog.focus();
  }

  private void getUserName() {
    if (userName == null) {
      userName = classData.getString("userName");
    }
    // The stored name, if any, prefills the prompt.
    userName = JOptionPane.showInputDialog(frame, "Please enter your name to enter the Text2GUI experience:", StringUtil.unnull(userName));
    // Only a confirmed name is trimmed, saved and shown; a cancelled prompt returns null and keeps
    // the stored name.
    if (userName != null) {
      userName = userName.trim();
      classData.setString("userName", userName);
      classData.save();
      lblUserName.setText("You are: " + userName);
    }
  }

  public static void main(String[] args) {
    new T2G3();
  }
}
