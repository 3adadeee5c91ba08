/*
 * Window showing one question and its additional infos in two text areas, with the question on
 * top. The question area is read-only. The additional-infos area stays editable, but its text is
 * never read back within this class.
 */
package net.welvano.tb.brainmanager;

import cytaren.util.GUIUtil;
import cytaren.util.LetterLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import net.welvano.tb.tb02.MiniDB;
import net.welvano.tb.tb02.TinyBrainUtils;

import prophecy.common.gui.ProphecyFrame;

public class OpenQuestionDetailsDialog extends ProphecyFrame
{
   private JLabel lblQuestion;
   private JLabel lblInfos;

   public OpenQuestionDetailsDialog(MiniDB miniDB, String question, String additionalInfos)
   {
      setTitle("Open question details");
      setSize(600,450);
      TinyBrainUtils.handleWindowPosition(miniDB,this);
      JPanel panel = LetterLayout.newPanel(
         "QQ",
         "QQ",
         "AA",
         "AA");

      {
         // The separate braces let both areas reuse the local name ta.
         JTextArea ta = new JTextArea(question);
         ta.setEditable(false);
         lblQuestion = new JLabel("Question:");
         panel.add("Q",GUIUtil.withTitle(lblQuestion,new JScrollPane(ta)));
      }
      {
         JTextArea ta = new JTextArea(additionalInfos);
         lblInfos = new JLabel("Additional infos:");
         panel.add("A",GUIUtil.withTitle(lblInfos,new JScrollPane(ta)));
      }
      getContentPane().add(GUIUtil.withInset(panel));
   }
}
