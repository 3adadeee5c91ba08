package net.welvano.tb.brainmanager;

import cytaren.util.Tree;

import net.welvano.tb.tb02.MiniDB;

/**
 * The example dialog for answering an open question: the question is shown read-only and the
 * answer area starts with defAnswer.
 */
public class AnswerQuestionDialog extends ExampleDialog
{
   AnswerQuestionDialog(MiniDB miniDB, String question, String defAnswer)
   {
      // The question fills the example's input and defAnswer its output.
      super(miniDB, new Tree().setString("input",question).setString("output",defAnswer));
      setTitle("Answer question");
      // Only the answer can be edited.
      taQuestion.setEditable(false);
   }

   public String getAnswer()
   {
      return taAnswer.getText();
   }

   public void focus()
   {
      // Typing then goes straight into the answer.
      taAnswer.requestFocus();
   }
}
