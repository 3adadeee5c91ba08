/*
 * Frame that edits a description and its code side by side, runs the code in a separate window on
 * request, and exposes both texts through getters. Saving is not done here: the save button only
 * fires saveTrigger, so whoever registered a listener decides what saving means, as T2G3 does.
 */
package net.welvano.tb.tb25;

import cytaren.util.Errors;
import cytaren.util.GUIUtil;
import cytaren.util.LetterLayout;
import cytaren.util.Trigger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import net.welvano.tb.tb02.MiniDB;
import net.welvano.tb.tb02.TinyBrainUtils;

import prophecy.common.gui.ProphecyFrame;

public class CoderView extends ProphecyFrame {
  private final JTextArea taAnswer;
  private final JButton btnTry;
  /**
   * Public so an owner can add listeners before the frame is shown; it fires once per click on the
   * save button.
   */
  public Trigger saveTrigger = new Trigger();
  private final JButton btnSave;
  private JLabel lblQuestion;
  private JLabel lblAnswer;
  private final JTextArea taQuestion;

  public CoderView(MiniDB db, String question, String answer) {
    setTitle("Coder View");
    setSize(600, 450);
    TinyBrainUtils.handleWindowPosition(db, this);
    // The cell letters Q, A and B are the keys that the three add calls below use to place the
    // question pane, the answer pane and the button column.
    JPanel ip = LetterLayout.newPanel("QQ ", "QQ ", "AAB", "AAB");
    taQuestion = new JTextArea(question);
    lblQuestion = new JLabel("GUI description");
    ip.add("Q", GUIUtil.withTitle(lblQuestion, new JScrollPane(taQuestion)));
    taAnswer = new JTextArea(answer);
    lblAnswer = new JLabel("Corresponding Java code (BeanShell)");
    ip.add("A", GUIUtil.withTitle(lblAnswer, new JScrollPane(taAnswer)));
    JPanel p = new JPanel(LetterLayout.stalactite());
    btnTry = new JButton(new AbstractAction("Try code...") {
      public void actionPerformed(ActionEvent e) {
        tryCode();
      }
    });
    p.add(btnTry);
    btnSave = new JButton("Save this code");
    p.add(btnSave);
    ip.add("B", GUIUtil.withTitle(" ", p));
    ActionListener al = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        saveTrigger.trigger();
      }
    };
    btnSave.addActionListener(al);
    getContentPane().add(GUIUtil.withInset(ip));
  }


  /**
   * Evaluates the current answer text with BeanShell, wraps it according to its placement variable
   * and shows it in a new frame. Evaluation errors, and code that defines no component, appear in
   * a popup instead of being thrown.
   */
  private void tryCode() {
    try {
      GUIUtil.showFrame("Code tryout", T2GMiddleware.handlePlacement(T2GMiddleware.makeComponentFromJavaX(getAnswer())));
    } catch (Throwable t) {
      Errors.popup(t);
    }
  }

  public String getQuestion() {
    return taQuestion.getText();
  }

  public String getAnswer() {
    return taAnswer.getText();
  }

  public void focus() {
    taAnswer.requestFocus();
  }

  public void setQuestionTitle(String title) {
    lblQuestion.setText(title);
  }

  public void setAnswerTitle(String title) {
    lblAnswer.setText(title);
  }
}
