/*
 * Turns a typed task description into a Swing component. Pressing Enter looks the text up as a
 * task through mw, creating the task when it is absent, then gathers the solutions stored for it
 * and renders them in guiPanel. With no stored solution it asks a ColorToJava solver. With two or
 * more it shows a table whose double-click renders the chosen one, and with exactly one it
 * compiles that entry's Java source through T2GMiddleware. The data object is shared with mw and
 * holds the database connection and autocomplete store; sourceCode holds the last rendered source
 * for the F3 viewer, and each rendered solution carries a FeedbackLine that stores votes.
 */
package net.welvano.tb.tb25;

import cytaren.util.GUIUtil;
import cytaren.util.LetterLayout;
import cytaren.util.StringUtil;

import eye.eye03.MiddleComponent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import net.welvano.tb.tb02.Air;
import net.welvano.tb.tb15.LocalBrain;
import net.welvano.tb.tb16.AutoCompleteDB;
import net.welvano.tb.tb20.DatabaseAPI;
import net.welvano.tb.tb20.FloraUtil;

import prophecy.common.gui.CenteredLine;
import prophecy.common.gui.JBetterLabel;
import prophecy.common.gui.ProphecyFrame;
import prophecy.common.gui.RightAlignedLine;
import prophecy.common.gui.SingleComponentPanel;

public class Text2GUI {
  private final SingleComponentPanel guiPanel;
  private final JTextField textField;
  private final JBetterLabel lblStatus;
  private final JButton btnShowSourceCode;
  private String sourceCode;

  /**
   * mw is constructed with this same data instance before the constructor body runs, so the db and
   * autoCompleteDB assigned below are set on the object it was given.
   */
  private T2GData data = new T2GData();
  private T2GMiddleware mw = new T2GMiddleware(data);
  
  public static void main(String[] args) {
    LocalBrain.startInProcessIfNotThere();
    new Text2GUI();
  }


  public Text2GUI() {
    ProphecyFrame frame = new ProphecyFrame("Text2GUI 0.2 Preview");

    guiPanel = new SingleComponentPanel(new JBetterLabel("Type something to see something.", JLabel.CENTER));
    lblStatus = new JBetterLabel(" ");
    textField = new JTextField();

    data.autoCompleteDB = new AutoCompleteDB();
    data.autoCompleteDB.installSimpleAutoComplete(textField);
    // Enter selects the whole text so the next typing replaces it, hands the entry to the
    // autocomplete store, then runs the lookup; data.db is assigned below, before the frame is
    // shown, so it is set by the time Enter can be pressed.
    textField.addActionListener(new ActionListener() {
      @Override public void actionPerformed(ActionEvent e) {
        textField.selectAll();
        data.autoCompleteDB.suckUp(textField);
        doIt();
      }
    });
    data.db = FloraUtil.connectToLocal("TextToGUI", "TextToGUITest");

    AbstractAction showSourceAction = new AbstractAction("Show source code (F3)...") {
      @Override public void actionPerformed(ActionEvent e) {
        if (sourceCode != null) {
          GUIUtil.showText("GUI Java source code", sourceCode);
        }
      }
    };
    btnShowSourceCode = new JButton(showSourceAction);
    // The binding sits in the window-wide input map, so F3 fires while the text field has focus;
    // the action map entry under the same key name is what links the keystroke to
    // showSourceAction.
    btnShowSourceCode.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "showSourceCode");
    btnShowSourceCode.getActionMap().put("showSourceCode", showSourceAction);
    // Stays disabled until doIt has a component to show.
    btnShowSourceCode.setEnabled(false);
    RightAlignedLine line = new RightAlignedLine(btnShowSourceCode);

    frame.setJMenuBar(makeMenuBar());
    // The letters name the regions used by the add calls below: C holds the source-code button
    // line, G the result panel, T the text field and S the status label.
    frame.getContentPane().setLayout(new LetterLayout(
        "C",
        "G",
        "G",
        "T",
        "S"
    ).setBorder(10));
    frame.getContentPane().add("G", guiPanel);
    frame.getContentPane().add("T", textField);
    frame.getContentPane().add("S", lblStatus);
    frame.getContentPane().add("C", line);

    frame.setVisible(true);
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
   * Runs on each Enter and after a suggested solution is saved. The status text grows step by
   * step; for a new task that the solver cannot handle it reads "New task created: X. Trying to
   * solve. Not solved yet. Triggerables found: 0. ".
   */
  private void doIt() {
    String input = textField.getText();

    // Step 1: find or create the task
    // TODO: give user a suggestion to rephrase it
    String taskId = mw.findTaskDescription(input);
    String status;
    if (taskId != null) {
      status = "Existing task found: " + taskId + ". ";
    } else {
      taskId = mw.saveTaskDescription(input);
      status = "New task created: " + taskId + ". ";
    }

    // Step 2: find solutions
    List<DatabaseAPI.ListEntry> list = new ArrayList<DatabaseAPI.ListEntry>(mw.findTriggerables(taskId));
    // The result of findTriggerables is copied into a new ArrayList so a freshly solved entry can
    // be appended here without touching the returned list. The solver runs only when no solution
    // is stored yet.
    if (list.isEmpty()) {
      String statusSolving = status + "Trying to solve. ";
      String solvedId = tryToSolve(taskId);
      if (solvedId != null) {
        status = statusSolving + "Solved (" + solvedId + "). ";
        // The solver returns only an id, so the entry itself is fetched from the database to join
        // the list.
        list.add(data.db.get(solvedId, "tdp"));
      } else {
        status = statusSolving + "Not solved yet. ";
      }
    }

    String fullStatus = status + "Triggerables found: " + list.size() + ". ";

    JComponent component = null;
    // Cleared so F3 shows nothing stale; makeSolutionComponent sets it again when a single
    // solution is rendered.
    sourceCode = null;
    
    // Step 3: pick something to render
    if (list.size() >= 2) {
      // prepare results list
      final TriggerablesTable table = new TriggerablesTable(list);
      // taskId is reassigned above, so the listener needs a final copy.
      final String finalTaskId = taskId;
      table.onDoubleClick.addListener(new Runnable() {
        @Override public void run() {
          DatabaseAPI.ListEntry selectedItem = table.getSelectedItem();
          if (selectedItem != null) {
            selectTriggerable(finalTaskId, selectedItem.id);
          }
        }
      });
      component = new JScrollPane(table);
      fullStatus += "Showing list. ";
    } else {
      // Here the list has zero or one entries, and only the single-entry case renders anything.
      String solutionId = list.isEmpty() ? null : list.get(0).id;
      if (solutionId != null) {
        // 1 result - make that component!
        try {
          component = makeSolutionComponent(taskId, solutionId);
          fullStatus += "Component displayed: " + component.getClass().getName() + ". ";
        } catch (Throwable e) {
          e.printStackTrace();
          fullStatus += "Error: " + e.toString() + ". ";
        }
      }
    }

    // 4: nothing to display? maybe suggest solution
    if (component == null) {
      // Reached with an empty list, or with one entry whose rendering failed; the label and button
      // texts tell the two cases apart.
      JPanel panel = new JPanel(new LetterLayout(
          "T",
          "B"
      ));
      panel.add("T", new JBetterLabel(!list.isEmpty() ? "Error" : "Still waiting for a solution for this one.", JLabel.CENTER));
      panel.add("B", new JButton(new AbstractAction(!list.isEmpty() ? "Suggest a solution..." : "Suggest one...") {
        @Override public void actionPerformed(ActionEvent e) {
          suggestSolutionFor(input);
        }
      }));
      component = new MiddleComponent(new CenteredLine(panel));
      btnShowSourceCode.setEnabled(false);
    } else {
      // Also enabled when the table is shown, where sourceCode is still null and the action does
      // nothing until a row is double-clicked.
      btnShowSourceCode.setEnabled(true);
    }
    guiPanel.setComponent(component);
    setStatus(fullStatus);
  }


  /**
   * Double-click handler for the results table: replaces the table with the rendered solution;
   * unlike doIt it does not catch errors from makeSolutionComponent.
   */
  private void selectTriggerable(String taskId, String triggerableId) {
    JComponent component = makeSolutionComponent(taskId, triggerableId);
    guiPanel.setComponent(component);

  }

  /**
   * Reads the solution's stored description as Java source, records it for F3, compiles it into a
   * component and stacks it above a feedback line for this task and solution pair.
   */
  private JComponent makeSolutionComponent(String taskId, String triggerableId) {
    // render it!
    String desc = data.db.getDesc(triggerableId);
    sourceCode = desc;
    JComponent component = T2GMiddleware.makeComponentFromJava(desc);
    // add feedback line
    JComponent panel = new JPanel(new LetterLayout(
        "C",
        "C",
        "F"
    ));
    panel.add("C", component);
    panel.add("F", makeFeedbackLine(taskId, triggerableId));
    return panel;
  }

  private void suggestSolutionFor(String description) {
    // The coder dialog starts with the description and an empty answer; only its save trigger
    // stores anything, after which the dialog closes.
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
   * Stores the answer as a DirectJava entry pointing "for" the task, creating the task first if
   * its text is unknown, then reruns doIt on the same text so the new entry is looked up.
   */
  private void suggestSolution(String question, String answer) {
    textField.setText(question);
    String taskId = mw.findTaskDescription(question);
    if (taskId == null) {
      taskId = mw.saveTaskDescription(question);
    }
    data.db.add("DirectJava", answer, "for", taskId);
    doIt();
  }


  /**
   * Returns the id of a stored solution or null; doIt passes the task id here.
   */
  private String tryToSolve(String taskDescription) {
    return new ColorToJava().solve(data.db, taskDescription);
  }

  private JComponent makeFeedbackLine(String taskId, String triggerableId) {
    return new FeedbackLine(taskId, triggerableId).getComponent();
  }

  private void setStatus(String text) {
    lblStatus.setText(text);
  }

  /**
   * Vote row for one rendered solution. The score is read once when the line is built, so the
   * shown value does not change after a vote.
   */
  class FeedbackLine {
    private String idTask;
    String idTriggerable;
    JButton btnPlus, btnMinus;
    private final int currentScore;

    FeedbackLine(String idTask, String idTriggerable) {
      this.idTask = idTask;
      this.idTriggerable = idTriggerable;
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
      currentScore = getCurrentScore();
    }

    /**
     * Sums the desc of every Feedback entry whose "for" pointer is this triggerable, using a Lua
     * script run by the database, with the id quoted as a string literal; votes +1, +1 and -1 give
     * 1. The reply is parsed with Integer.valueOf, so a non-integer reply throws out of the
     * constructor.
     */
    private int getCurrentScore() {
      // TODO: get ALL upvotes/downvotes to this triggerable
      String query = "score = 0 " +
          "for _, le in ipairs(list('td')) do " +
          "  if le.type == 'Feedback' and getPointer(le.id, 'for') == " + StringUtil.quote(idTriggerable) +
          "  then score = score + le.desc end " +
          "end " +
          "return score";
      return Integer.valueOf(data.db.runLua(query));
    }

    /**
     * Adds a Feedback entry pointing at the solution, and a +1 also sets the task's "solved"
     * pointer. Both buttons are then disabled, so each line takes one vote.
     */
    private void sendFeedback(String value) {
      data.db.add("Feedback", value, "for", idTriggerable);
      if (value.equals("+1")) {
        data.db.setPointer(idTask, "solved", "+");
      }
      disable();
      setStatus("Feedback saved for " + idTriggerable + " (" + value + ")");
    }

    private void disable() {
      btnPlus.setEnabled(false);
      btnMinus.setEnabled(false);
    }

    /**
     * Buttons are offered only while the score is zero; a score of 2, for example, shows just
     * "Score: 2".
     */
    JComponent getComponent() {
      if (currentScore != 0) {
        String text = "Score: " + currentScore;
        return new RightAlignedLine(new JBetterLabel(text));
      } else {
        String text = "Is this good (current score: " + currentScore + ")?";
        return new RightAlignedLine(new JBetterLabel(text), btnPlus, btnMinus);
      }
    }
  }




}
