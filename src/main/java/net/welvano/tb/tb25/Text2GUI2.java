/*
 * Search front end for a shared code store: text in the area is searched through a T2GClient once
 * it stops changing, matches are listed in a TriggerablesTable2, and running a row compiles its
 * Java source into a component shown with a feedback line. The client reaches the local or central
 * brain depending on the constructor flag, while dbLink is a separate connection handed only to
 * the table. sourceCode follows the selected or running row and drives the F3 viewer. Submitting
 * code or votes needs a user name, which is asked for in a dialog and kept in classData between
 * runs.
 */
package net.welvano.tb.tb25;

import cytaren.util.Errors;
import cytaren.util.GUIUtil;
import cytaren.util.LetterLayout;
import cytaren.util.Log;
import cytaren.util.ScalingSplitPane;
import cytaren.util.StringUtil;
import cytaren.util.SwingTimerHelper;

import eye.eye03.MiddleComponent;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.welvano.tb.tb02.Air;
import net.welvano.tb.tb15.ShortRef;
import net.welvano.tb.tb16.AutoCompleteDB;
import net.welvano.tb.tb20.DatabaseClient;
import net.welvano.tb.tb20.FloraUtil;
import net.welvano.tb.tb21.URLExecutor;
import net.welvano.tb.tb25.T2GAPI.Code;
import net.welvano.tb.tb25.T2GAPI.Feedback;

import prophecy.common.ClassData;
import prophecy.common.gui.CenteredLine;
import prophecy.common.gui.JBetterLabel;
import prophecy.common.gui.ProphecyFrame;
import prophecy.common.gui.RightAlignedLine;
import prophecy.common.gui.SingleComponentPanel;

public class Text2GUI2 {
  private final SingleComponentPanel guiPanel;
  private final JTextArea textArea;
  private final JBetterLabel lblStatus;
  private final JButton btnShowSourceCode;
  /**
   * Per-class stored settings; here it keeps the user name between runs.
   */
  private final ClassData classData = ClassData.get(this);
  private DatabaseClient dbLink;

  private T2GData2 data = new T2GData2();
  
  private String sourceCode;
  private String userName;
  private final ProphecyFrame frame;
  /**
   * The text last searched; the timer compares against it so unchanged text is not searched twice.
   */
  private String submittedInput;
  private TriggerablesTable2 triggerablesTable;


  public static void main(String[] args) {
    new Text2GUI2(false);
  }


  /**
   * @param local if true, connects to the local brain instead of the central one.
   */
  public Text2GUI2(boolean local) {
    frame = new ProphecyFrame("Text2GUI 0.2");

    guiPanel = new SingleComponentPanel();
    lblStatus = new JBetterLabel(" ");
    textArea = new JTextArea();

    data.autoCompleteDB = new AutoCompleteDB();
    // The address picks the local or central brain from the flag; the object it returns, together
    // with the executor's brain client, builds the search client.
    URLExecutor executor = new URLExecutor("b:" + (local ? "local" : "central") + ":text2gui", "Text2GUI2");
    ShortRef ref = executor.doItAndGetObject();

    data.client = new T2GClient(executor.getBrainClient(), ref);
    
    // A failure here is ignored and leaves dbLink null; the table receives it as it is.
    try {
      dbLink = FloraUtil.connectToCentral("text2gui", "Text2GUI2");
    } catch (Throwable e) {
    }

    AbstractAction showSourceAction = new AbstractAction("Show source code (F3)") {
      @Override public void actionPerformed(ActionEvent e) {
        if (sourceCode != null) {
          GUIUtil.showText("GUI Java source code", sourceCode);
        }
      }
    };
    btnShowSourceCode = new JButton(showSourceAction);
    // The binding sits in the window-wide input map, so F3 works while the text area has focus;
    // the action map entry links the key name to showSourceAction.
    btnShowSourceCode.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "showSourceCode");
    btnShowSourceCode.getActionMap().put("showSourceCode", showSourceAction);
    btnShowSourceCode.setEnabled(false);

    AbstractAction submitAction = new AbstractAction("Submit solution...") {
      @Override public void actionPerformed(ActionEvent e) {
        suggestSolutionFor(textArea.getText());
      }
    };
    JButton btnSubmit = new JButton(submitAction);
    JButton btnSearchAgain = new JButton(new AbstractAction("Search again") {
      @Override public void actionPerformed(ActionEvent e) {
        doIt();
      }
    });
    RightAlignedLine line = new RightAlignedLine(btnShowSourceCode, btnSubmit, btnSearchAgain);

    // run search when text settles down
    new SwingTimerHelper(new Runnable() {
      // Text seen on the previous run; null at first, so the first run only records the text.
      String lastContents;

      // Searches only once the text is the same on two consecutive runs and differs from the last
      // searched text. Typing "red" and pausing for two runs searches "red" once; later runs see
      // it equal to submittedInput and do nothing.
      @Override public void run() {
        String text = textArea.getText();
        if (text.equals(lastContents)) {
          if (!text.equals(submittedInput)) {
            doIt();
          }
        } else {
          lastContents = text;
        }
      }
    }, 1000).installOn(textArea);

    JMenuBar menuBar = makeMenuBar();
    frame.setJMenuBar(menuBar);
    final ScalingSplitPane pane = new ScalingSplitPane(JSplitPane.VERTICAL_SPLIT, 0.5);
    pane.setBottomComponent(guiPanel);
    pane.setTopComponent(GUIUtil.withTitle("Search Box", new JScrollPane(textArea)));
    frame.getContentPane().setLayout(new LetterLayout(
        "M",
        "M",
        "C",
        "S"
    ).setBorder(10));
    frame.getContentPane().add("M", pane);
    frame.getContentPane().add("S", lblStatus);
    frame.getContentPane().add("C", line);

    frame.setVisible(true);

    // Searches once at start, with the text area still empty.
    doIt();
  }

  private JMenuBar makeMenuBar() {
    JMenuBar bar = new JMenuBar();

    JMenu menu;

    menu = new JMenu("Views");
    menu.add(new JMenuItem(new AbstractAction("New Coder View") {
      @Override public void actionPerformed(ActionEvent e) {
        suggestSolutionFor("Put description here");
      }
    }));
    bar.add(menu);
    return bar;
  }
  
  /**
   * Each search rebuilds the table and puts it in guiPanel, replacing any solution shown; any
   * error goes to error() instead of escaping to Swing. The status reads, for example, "\"red\":
   * Search results: 3. ".
   */
  private void doIt() {
    try {
      String input = textArea.getText();
      // Recorded first so the timer does not search this text again.
      submittedInput = input;

      Log.info("Searching: " + input);

      List<Code> list = data.client.search(input, true);

      String prefix = "\"" + input + "\": ";
      String status;
      if (list.isEmpty()) {
        status = prefix + "No search results. ";
      } else {
        status = prefix + "Search results: " + list.size() + ". ";
      }

      // Cleared here; selecting the first row below sets it again through the selection listener.
      setSourceCode(null);
      // TODO: give user a suggestion to rephrase it?

      triggerablesTable = new TriggerablesTable2(list, dbLink);
      // Double-click and the Run button both go through runSelected, which reads the current
      // selection.
      triggerablesTable.onDoubleClick.addListener(new Runnable() {
        @Override public void run() {
          runSelected();
        }
      });
      triggerablesTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
        @Override public void valueChanged(ListSelectionEvent e) {
          Code item = triggerablesTable.getSelectedItem();
          setSourceCode(item == null ? null : item.code);
        }
      });
      // Selecting row 0 fires the listener above, so the first result's source is ready for F3
      // without a click.
      if (triggerablesTable.getRowCount() != 0) {
        triggerablesTable.setSelectedIndex(0);
      }
      JPanel panel = new JPanel(new LetterLayout("TTB").setBorder(10));
      panel.add("T", GUIUtil.withTitle("Search Results. Double-click to run.", new JScrollPane(triggerablesTable)));
      JPanel panelB = new JPanel(LetterLayout.stalactite());
      panelB.add(new JButton(new AbstractAction("Run") {
        @Override public void actionPerformed(ActionEvent e) {
          runSelected();
        }
      }));
      panel.add("B", GUIUtil.withTitle(" ", panelB));

      JComponent component = panel;

      // nothing to display? maybe suggest solution
      if (component == null) {
        JPanel panel2 = new JPanel(new LetterLayout(
            "T",
            "B"
        ));
        panel2.add("T", new JBetterLabel(!list.isEmpty() ? "Error" : "Still waiting for a solution for this one.", JLabel.CENTER));
        panel2.add("B", new JButton(new AbstractAction(!list.isEmpty() ? "Suggest a solution..." : "Suggest one...") {
          @Override
          public void actionPerformed(ActionEvent e) {
            suggestSolutionFor(input);
          }
        }));
        component = new MiddleComponent(new CenteredLine(panel2));
        btnShowSourceCode.setEnabled(false);
      } else {
        btnShowSourceCode.setEnabled(true);
      }
      guiPanel.setComponent(component);
      setStatus(status);
    } catch (Throwable t) {
      error(t);
    }
  }

  /**
   * Reports the error both in the status line and in a popup.
   */
  private void error(Throwable t) {
    setStatus("Error: " + t.toString());
    Errors.popup(t);
  }

  private void runSelected() {
    try {
      selectTriggerable(triggerablesTable.getSelectedItem());
    } catch (Throwable t) {
      error(t);
    }
  }

  /**
   * Code not marked official runs only after the user presses OK in the warning; Cancel or closing
   * the dialog leaves the current view as it is.
   */
  private void selectTriggerable(Code item) {
    if (item == null) return;
    if (!item.official) {
      if (JOptionPane.showConfirmDialog(frame, "The code you're about to run (" + item.codeID + ") is user-submitted " +
          "and has not been tested for malware. Continue on your own risk?", "Untrusted code warning",
          JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) return;
    }
    JComponent component = makeSolutionComponent(item);
    guiPanel.setComponent(component);
  }

  /**
   * Compiles the item's source with makeComponentFromJavaX, passes the result through
   * handlePlacement, and titles it with the code id and description above a feedback line.
   */
  private JComponent makeSolutionComponent(Code item) {
    // render it!
    String desc = item.code;
    setSourceCode(desc);
    Component component = T2GMiddleware.handlePlacement(T2GMiddleware.makeComponentFromJavaX(desc));
    // add feedback line
    JComponent panel = new JPanel(new LetterLayout(
        "C",
        "C",
        "F"
    ));
    panel.add("C", GUIUtil.withTitle(item.codeID + ": \"" + item.desc + "\"", component));
    panel.add("F", makeFeedbackLine(item));
    return panel;
  }

  private void suggestSolutionFor(String description) {
    final CoderView dialog = new CoderView(Air.getMiniDB(), description, "");
    dialog.saveTrigger.addListener(new Runnable() {
      @Override public void run() {
        suggestSolution(dialog.getQuestion(), dialog.getAnswer());
        dialog.dispose();
      }
    });
    dialog.setVisible(true);
    dialog.focus();
  }

  /**
   * The question goes into the text area first so the following doIt searches it. Cancelling the
   * name dialog stops before anything is submitted. New code is sent with an empty id, marked not
   * official and stamped with the current time.
   */
  private void suggestSolution(String question, String answer) {
    textArea.setText(question);
    getUserName();
    if (userName == null) return;
    Code code = new Code("", question, answer, userName, "", false, System.currentTimeMillis());
    data.client.submitCode(code);
    doIt();
  }


  /**
   * Keeps the F3 button enabled exactly when there is source to show.
   */
  public void setSourceCode(String sourceCode) {
    this.sourceCode = sourceCode;
    btnShowSourceCode.setEnabled(sourceCode != null);
  }

  /**
   * The stored name is loaded only when none is held, but the dialog is shown every time,
   * prefilled with it. Cancel sets userName to null, so the next call loads the stored name again;
   * a given name is trimmed and saved.
   */
  private void getUserName() {
    if (userName == null) {
      userName = classData.getString("userName");
    }
    userName = JOptionPane.showInputDialog(frame,
        "Please enter your name to submit code or feedback.",
        StringUtil.unnull(userName));
    if (userName != null) {
      userName = userName.trim();
      classData.setString("userName", userName);
      classData.save();
    }
  }
  
  private JComponent makeFeedbackLine(Code code) {
    return new FeedbackLine(code).getComponent();
  }

  private void setStatus(String text) {
    lblStatus.setText(text);
  }

  /**
   * Vote row for one search result; its score comes from the Code item, so it reflects the search
   * that produced the item.
   */
  class FeedbackLine {
    JButton btnPlus, btnMinus;
    Code code;

    FeedbackLine(Code code) {
      this.code = code;
      btnPlus = new JButton(new AbstractAction("Yes") {
        @Override public void actionPerformed(ActionEvent e) {
          sendFeedback("+1");
        }
      });
      btnMinus = new JButton(new AbstractAction("No") {
        @Override public void actionPerformed(ActionEvent e) {
          sendFeedback("-1");
        }
      });
    }

    /**
     * Asks for a name only when none is held yet, so later votes reuse it, and cancelling drops
     * the vote. Integer.parseInt reads "+1" as 1 and "-1" as -1. The buttons are disabled after
     * sending, so each line takes one vote.
     */
    private void sendFeedback(String value) {
      if (userName == null) getUserName();
      if (userName == null) return;
      Feedback f = new Feedback(code.codeID, Integer.parseInt(value), "", userName, "", System.currentTimeMillis());
      data.client.submitFeedback(f);
      disable();
      setStatus("Feedback saved for " + code.codeID + " (" + value + ")");
    }

    private void disable() {
      btnPlus.setEnabled(false);
      btnMinus.setEnabled(false);
    }

    /**
     * Buttons appear only while the score is zero; otherwise just the score is shown, such as
     * "Score: -1".
     */
    JComponent getComponent() {
      if (code.score != 0) {
        String text = "Score: " + code.score;
        return new RightAlignedLine(new JBetterLabel(text));
      } else {
        String text = "Is this good (current score: " + code.score + ")?";
        return new RightAlignedLine(new JBetterLabel(text), btnPlus, btnMinus);
      }
    }
  }




}
