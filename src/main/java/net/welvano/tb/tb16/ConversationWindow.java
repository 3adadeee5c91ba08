/*
 * Shows a Swing frame with a menu bar whose central panel is swapped for a new conversation view
 * each time a talk starts. The public startTalk(boolean) connects to the central or local brain,
 * wraps the client in a ChatClient, and startTalk(ChatClient) builds a JConversationTree2 in a
 * scroll pane, plus an optional status line, and puts it into the SingleComponentPanel in place of
 * the previous view. The chatClient field is shared with the status-line timer, which reads
 * whichever client was set last. When no local brain is found, the user is offered an install and
 * the connection is retried once that succeeds.
 */
package net.welvano.tb.tb16;

import cytaren.util.Errors;
import cytaren.util.GUIUtil;
import cytaren.util.LetterLayout;
import cytaren.util.Log;
import cytaren.util.SwingTimerHelper;

import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

import ma.ma02.ScreenCapture;

import net.welvano.tb.tb15.BrainClient;
import net.welvano.tb.tb15.CentralBrain;
import net.welvano.tb.tb15.FindBrain;
import net.welvano.tb.tb15.LocalBrain;
import net.welvano.tb.tb15.NoBrainFoundException;

import prophecy.common.Prophecy;
import prophecy.common.gui.JBetterLabel;
import prophecy.common.gui.SingleComponentPanel;

/** Frame containing a ConversationTree + menu. */
public class ConversationWindow {
  /**
   * Picks the brain main() connects to: false means the local brain, true the central one.
   */
  private static boolean useCentralBrainDefault = false;
  /** Whether new conversations should be opened in a new window */
  private static boolean newTalkInNewWindow = false;
  /** Whether the status line is active */
  private static boolean showStatusLine = true;
  /** How long the most recent status is displayed (if more recent than log) before fading back to empty */
  private static int statusFadeDelay = 1000;
  
  /**
   * Holds the current conversation view; each startTalk(ChatClient) replaces its component.
   */
  private SingleComponentPanel singleComponentPanel;
  /**
   * Overrides createRootPane so that Escape is bound on the root pane the JFrame builds while it
   * is constructed; Escape only hides the frame and does not dispose it.
   */
  private JFrame frame = new JFrame() {
    @Override
    protected JRootPane createRootPane() {
      ActionListener actionListener = new ActionListener() {
        public void actionPerformed(ActionEvent actionEvent) {
          setVisible(false);
        }
      };
      JRootPane rootPane = new JRootPane();
      KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
      // WHEN_IN_FOCUSED_WINDOW makes Escape work whichever child component has focus.
      rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
      return rootPane;
    }
  };
  /**
   * True only after goFullscreen actually switched the frame to fullscreen; the F11 item reads it
   * to choose between entering and leaving.
   */
  private boolean fullScreen;
  /**
   * Most recent client, read by the status timer; while it is null the timer leaves the label as
   * it is.
   */
  private ChatClient chatClient;

  public static void main(String[] args) {
    Prophecy.init();
    new ConversationWindow().startTalk(useCentralBrainDefault);
  }

  public ConversationWindow() {
    singleComponentPanel = new SingleComponentPanel();
    frame.getContentPane().add(singleComponentPanel);
    JMenuBar mb = new JMenuBar();
    {
      JMenu menu = new JMenu("New talk");
      menu.setMnemonic('n');
      menu.add(new JMenuItem(new AbstractAction("Talk to central brain...") {
        public void actionPerformed(ActionEvent e) {
          newTalk(true);
        }
      }));
      menu.add(new JMenuItem(new AbstractAction("Talk to local brain...") {
        public void actionPerformed(ActionEvent e) {
          newTalk(false);
        }
      }));
      menu.addSeparator();
      menu.add(new JMenuItem(new AbstractAction("Low-level chat with local brain...") {
        public void actionPerformed(ActionEvent e) {
          try {
            // Builds the ChatClient directly with an extra argument instead of going through
            // startTalk(boolean), so the title is set here, and only if startTalk did not throw.
            startTalk(new ChatClient(LocalBrain.connect("ConversationTreeTest"), "low level"));
            frame.setTitle("Low-level chat with local brain");
          } catch (Throwable t) {
            Errors.popup(t);
          }
        }
      }));
      menu.add(new JMenuItem(new AbstractAction("Talk to program starter...") {
        public void actionPerformed(ActionEvent e) {
          try {
            // The title is changed only after a successful connect; any failure is shown by
            // Errors.popup and the old view stays.
            startTalk(new FindBrain(7118).connectMandatory());
            frame.setTitle("Conversation with program starter");
          } catch (Throwable t) {
            Errors.popup(t);
          }
        }
      }));

      mb.add(menu);
    }
    
    {
      JMenu menu = new JMenu("Options");
      menu.setMnemonic('o');
      JMenuItem fullScreen;
      menu.add(fullScreen = new JMenuItem(new AbstractAction("Fullscreen on/off") {
        public void actionPerformed(ActionEvent e) {
          // Qualified with the outer instance because the local menu-item variable named
          // fullScreen shadows the field.
          if (ConversationWindow.this.fullScreen) exitFullscreen();
          else goFullscreen();
        }
      }));
      fullScreen.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F11, 0));
      menu.addSeparator();
      menu.add(new JMenuItem(new AbstractAction("Screenshot") {
          public void actionPerformed(ActionEvent e) {
            try {
              JFileChooser fileChooser = new JFileChooser();
              fileChooser.setDialogTitle("Save screenshot of window as... (.jpeg file)");
              int choice = fileChooser.showSaveDialog(frame);
              if (choice == JFileChooser.APPROVE_OPTION) {
                // Runs only when the user approves the dialog; the chosen file is passed
                // unchanged, with no extension added.
                ScreenCapture.capture(frame, fileChooser.getSelectedFile());
              }
            } catch (Throwable t) {
              Errors.popup(t);
            }
          }
        }
      ));
      mb.add(menu);
    }
      
    frame.setJMenuBar(mb);
    
    frame.setSize(500, 500);
    GUIUtil.centerOnScreen(frame);
    GUIUtil.showFrame(frame);
  }

  public void startTalk(boolean central) {
    // The title is set before connecting, so it changes even if the connection fails.
    frame.setTitle(central ? "Conversation with central brain" : "Conversation with local brain");
    try {
      startTalk(central ? CentralBrain.connect("ConversationTreeTest") : LocalBrain.connect("ConversationTreeTest"));
    } catch (NoBrainFoundException e) {
      // Only a missing local brain offers an install; a missing central brain is just reported.
      if (!central) {
        if (JOptionPane.showConfirmDialog(frame, "No brain found on this computer - install one?", "TinyBrain", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
          // On success this calls startTalk again; if the brain is still not found, the user is
          // asked again, so the loop ends only on a connect, a cancel or a failed install.
          if (InstallBrain.runAndReportInAWT()) {
            // Try again
            startTalk(central);
          }
        }
      } else Errors.popup(e);
    } catch (Throwable t) {
      Errors.popup(t);
    }
  }
  
  private void startTalk(BrainClient brainClient) {
    startTalk(new ChatClient(brainClient));
  }
  
  private void startTalk(ChatClient chatClient) {
    // Set before the tree is built so that the status timer of the new view reads this client.
    this.chatClient = chatClient;
    JConversationTree2 tree = new JConversationTree2(chatClient);
    tree.init();
    JScrollPane sp = new JScrollPane(tree);
    JPanel p = new JPanel(new LetterLayout("C", "C", "B").setBorder(10));
    p.add("C", sp);
    // With the status line off, only the scroll pane is added under "C".
    if (showStatusLine) p.add("B", makeStatusLabel());
    // Replaces the previously shown conversation panel.
    singleComponentPanel.setComponent(p);
  }
  
  private JBetterLabel makeStatusLabel() {
    final JBetterLabel lblStatus = new JBetterLabel(" ");
    // Update status label every so often, showing the most recent status (from tree/client or from backlog).
    new SwingTimerHelper(new Runnable() {
      public void run() {
        if (chatClient != null) {
          String s = chatClient.status.get("");
          // Whichever source set its status most recently wins. For example, client status at time
          // 5000 and log status at 5200 shows the log text; at 6200 or later (5200 + 1000) the
          // label is blanked.
          long t = chatClient.statusSince.get(0L);
          
          long backLogTime = Log.statusSince.get(0L);
          if (backLogTime > t) {
            s = Log.status.get("");
            t = backLogTime;
          }
          
          // The text is kept for statusFadeDelay ms after the newer timestamp, then cleared to "".
          if (System.currentTimeMillis() >= t + statusFadeDelay)
            s = "";
          lblStatus.setText(s);
        }
      }
    }, 100).installOn(lblStatus);
    return lblStatus;
  }

  private void newTalk(boolean central) {
    // When false, the current window's view is replaced instead of opening a new frame.
    if (newTalkInNewWindow)
      new ConversationWindow().startTalk(central);
    else startTalk(central);
  }

  private void goFullscreen() {
    GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
    GraphicsDevice dev = env.getDefaultScreenDevice();
    // If the device does not support fullscreen, nothing changes and the flag stays false.
    if (dev.isFullScreenSupported()) {
      dev.setFullScreenWindow(frame);
      fullScreen = true;
    }
  }

  private void exitFullscreen() {
    // Guards against clearing the fullscreen window when this frame never entered fullscreen.
    if (!fullScreen) return;
    GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
    GraphicsDevice dev = env.getDefaultScreenDevice();
    dev.setFullScreenWindow(null);
    fullScreen = false;
  }
}
