/*
 * Small manual demo window: a combo box whose history is kept by a TextFieldHistoryHandler under
 * the key "test-cb", plus a button that calls save on that handler. One MiniDB instance serves
 * both the window-position helper and the history handler.
 */
package net.welvano.tb.brainmanager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;

import net.welvano.tb.common.TinyBrainGeneral;
import net.welvano.tb.tb02.MiniDB;
import net.welvano.tb.tb02.TinyBrainUtils;

import prophecy.common.gui.Sheet;

import net.welvano.tb.tb02.TextFieldHistoryHandler;

public class ComboBoxTest
{

   public static void main(String[] args)
   {
      TinyBrainGeneral.init();
      JFrame frame = new JFrame("ComboBoxTest");
      frame.setSize(400,400);
      MiniDB miniDB = new MiniDB();
      TinyBrainGeneral.handleWindowClosing(frame);
      TinyBrainUtils.handleWindowPosition(miniDB,frame);
      JComboBox comboBox = new JComboBox();
      TextFieldHistoryHandler textFieldHistoryHandler = new TextFieldHistoryHandler(miniDB,comboBox,"test-cb");
      JButton btn = new JButton("Add text to items");
      btn.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            // The handler local is not declared final, so using it inside this anonymous listener
            // relies on it being effectively final.
            textFieldHistoryHandler.save();
         }
      });
      Sheet sheet = new Sheet();
      sheet.addComponent(comboBox);
      sheet.addComponent(btn);
      frame.getContentPane().add(sheet.getPanel());
      frame.setVisible(true);
   }

}
