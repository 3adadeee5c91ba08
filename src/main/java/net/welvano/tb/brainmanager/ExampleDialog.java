/*
 * Window for editing the question and answer of one example. When example is null, both fields
 * start empty. Clicking Save only fires saveTrigger. Whoever listens on that trigger reads getTree
 * and decides what to do with the dialog.
 */
package net.welvano.tb.brainmanager;

import cytaren.util.GUIUtil;
import cytaren.util.LetterLayout;
import cytaren.util.Tree;
import cytaren.util.Trigger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import net.welvano.tb.tb02.MiniDB;
import net.welvano.tb.tb02.TinyBrainUtils;

import prophecy.common.gui.ProphecyFrame;

public class ExampleDialog extends ProphecyFrame
{
   final JTextArea taAnswer;
   /**
    * Fired on each Save click; the dialog neither closes nor stores anything by itself.
    */
   public Trigger saveTrigger = new Trigger();
   private final JButton btnSave;
   /** Null if new example for edit */
   private Tree example;
   final JTextArea taQuestion;

   ExampleDialog(MiniDB miniDB, Tree example)
   {
      this.example = example;
      setTitle("Edit example");
      setSize(600,450);
      TinyBrainUtils.handleWindowPosition(miniDB,this);
      // In the letter grid, Q spans the two top rows and A covers the left two columns of the
      // lower rows. B sits in the right column beside the answer, and the blank cells stay empty.
      JPanel panel = LetterLayout.newPanel(
         "QQ ",
         "QQ ",
         "AAB",
         "AAB");

      // The fields load from the "input" and "output" keys, the same keys getTree writes back, so
      // an unchanged edit round-trips.
      taQuestion = new JTextArea(example == null ? "" : example.getString("input"));
      panel.add("Q",GUIUtil.withTitle("Question:",new JScrollPane(taQuestion)));
      taAnswer = new JTextArea(example == null ? "" : example.getString("output"));
      panel.add("A",GUIUtil.withTitle("Answer:",new JScrollPane(taAnswer)));

      JPanel panelButtons = new JPanel(LetterLayout.stalactite());
      btnSave = new JButton("Save");
      panelButtons.add(btnSave);
      panel.add("B",GUIUtil.withTitle(" ",panelButtons));

      ActionListener saveListener = new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            saveTrigger.trigger();
         }
      };
      btnSave.addActionListener(saveListener);
      getContentPane().add(GUIUtil.withInset(panel));
   }

   /** create new tree for storage */
   public Tree getTree()
   {
      // Builds a fresh Tree from the current text. additionalInfo is taken from the edited
      // example, or is an empty Tree for a new one, so editing keeps that info attached.
      return new Tree()
         .setString("input",taQuestion.getText())
         .setString("output",taAnswer.getText())
         .set("additionalInfo",example == null ? new Tree() : example.get("additionalInfo"));
   }

   public void focus()
   {
      taQuestion.requestFocus();
   }
}
