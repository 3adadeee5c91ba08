package net.welvano.tb.tb17;

import cytaren.util.Errors;
import cytaren.util.GUIUtil;
import cytaren.util.IRunnable;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

import ma.ma03.PicViewer;
import net.welvano.tb.tb15.StandardBrainServer;
import net.welvano.tb.tb16.ConversationWindow;
import net.welvano.tb.tb16.KillBrain;
import net.welvano.tb.tb16.TinyBrainTrayIcon;
import net.welvano.tb.tb21.CheckEnvironment;
import net.welvano.tb.tb22.DatabaseBrowser;
import net.welvano.tb.tb25.Text2GUI2;
import prophecy.common.Prophecy;

/**
 * The start screen (the "start" command). Nothing says what it shows beyond its name, so it is the plainest one:
 * a window with a button per program of the suite, which starts that program the way the rest of the code does:
 * the window programs in this JVM through their main (as the tray icon's menu does), the local brain as a
 * process of its own from magic.jar (StartJava, as InstallBrain does). Closing it leaves the programs running.
 */
public class TBStartScreen {

  public static void main(String[] args) {
    Prophecy.init();
    // One empty array is shared by every program's main.
    final String[] noArgs = new String[0];
    JPanel panel = new JPanel(new GridLayout(0, 1, 5, 5));
    // Each button runs its program anew on every click.
    addButton(panel, "Chat", new IRunnable<Object>() { public Object run() {
      ConversationWindow.main(noArgs); return null; }});
    addButton(panel, "Database browser", new IRunnable<Object>() { public Object run() {
      DatabaseBrowser.main(noArgs); return null; }});
    addButton(panel, "Text2GUI", new IRunnable<Object>() { public Object run() {
      Text2GUI2.main(noArgs); return null; }});
    addButton(panel, "Picture viewer", new IRunnable<Object>() { public Object run() {
      PicViewer.main(noArgs); return null; }});
    addButton(panel, "Tray icon", new IRunnable<Object>() { public Object run() {
      TinyBrainTrayIcon.main(noArgs); return null; }});
    // Only this program declares a checked exception. addButton shows any failure in a popup.
    addButton(panel, "Start local brain", new IRunnable<Object>() { public Object run() throws Exception {
      StandardBrainServer.startLocalBrain(); return null; }});
    addButton(panel, "Kill local brain", new IRunnable<Object>() { public Object run() {
      // KillBrain shows its own dialogs, and its boolean result is ignored.
      KillBrain.runAndReportInAWT(); return null; }});
    addButton(panel, "Check environment", new IRunnable<Object>() { public Object run() {
      CheckEnvironment ce = new CheckEnvironment();
      ce.checkIt();
      // The report comes first, then the details under a heading.
      GUIUtil.showText("TinyBrain Environment Check", ce.makeReport() + "\n\nDetails\n-------\n\n" + ce.getDetails());
      return null; }});
    JFrame frame = GUIUtil.showFrame("TinyBrain", GUIUtil.withInset(panel));
    // Closing disposes only this window and doesn't end the JVM.
    frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
  }

  /** The program starts on a thread of its own, so a slow one doesn't block the screen. */
  private static void addButton(JPanel panel, final String text, final IRunnable<Object> program) {
    JButton button = new JButton(text);
    button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The thread is named after the button text.
        new Thread(text) {
          public void run() {
            try {
              program.run();
            } catch (Throwable t) {
              // Every Throwable, errors included, is shown in a popup instead of ending the thread
              // without a word.
              Errors.popup(t);
            }
          }
        }.start();
      }
    });
    panel.add(button);
  }
}
