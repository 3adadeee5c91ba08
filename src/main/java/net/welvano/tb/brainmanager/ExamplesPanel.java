/*
 * Panel listing a brain's examples in an ExamplesTable, with buttons to create, edit, delete and
 * copy parts of them. Every change goes to the Brain first. Then reload rereads the table from the
 * brain, and changeTrigger notifies outside listeners, in that order. New and Edit open an
 * ExampleDialog and act only when its saveTrigger fires. setBrain swaps the brain and reloads;
 * setSolutionTree only refreshes the table's Solved column.
 */
package net.welvano.tb.brainmanager;

import cytaren.util.LetterLayout;
import cytaren.util.SwingUtil;
import cytaren.util.Tree;
import cytaren.util.TreeUtil;
import cytaren.util.Trigger;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.welvano.tb.brains.Brain;
import net.welvano.tb.brains.ExampleTree;
import net.welvano.tb.tb02.MiniDB;

public class ExamplesPanel extends JPanel
{
   ExamplesTable table = new ExamplesTable();
   private Brain brain;
   /**
    * Fired after each successful add, edit or delete, once the table has already been reloaded.
    */
   public Trigger changeTrigger = new Trigger();

   public ExamplesPanel(final MiniDB miniDB, Brain brain)
   {
      this.brain = brain;
      setLayout(new LetterLayout("TTB").setBorder(10));
      add("T",new JScrollPane(table));
      JPanel panelB = new JPanel(LetterLayout.stalactite());
      JButton btnNew = new JButton(new AbstractAction("New example...")
      {
         public void actionPerformed(ActionEvent e)
         {
            // A null example makes the dialog start with empty fields and an empty additionalInfo.
            final ExampleDialog dialog = new ExampleDialog(miniDB,null);
            dialog.saveTrigger.addListener(new Runnable()
            {public void run()
            {
               // ExamplesPanel.this.brain is read when Save is clicked, not when the dialog
               // opened, so a setBrain in between sends the example to the new brain.
               ExamplesPanel.this.brain.addExample(new ExampleTree(dialog.getTree()));
               dialog.dispose();
               reload();
               changeTrigger.trigger();
            }});
            dialog.setVisible(true);
            dialog.focus();
         }
      });
      btnNew.setToolTipText("Create new example");
      panelB.add(btnNew);
      JButton btnEdit = new TableDependentButton(table,new AbstractAction("Edit...")
      {
         public void actionPerformed(ActionEvent e)
         {
            final Tree tree = table.getSelectedItem();
            // The row index is remembered at open time; the save listener uses it later to find
            // the same row again.
            final int idx = table.getSelectedRow();
            if (tree == null)
               return;
            final ExampleDialog dialog = new ExampleDialog(miniDB,tree);
            // Before saving, the listener compares the row now at the remembered index with the
            // tree that was opened. If a reload changed that row meanwhile, for example after
            // another example was deleted and rows shifted, the save is refused and the dialog
            // stays open.
            dialog.saveTrigger.addListener(new Runnable()
            {public void run()
            {
               // refuse to save if interim changes!
               if (tree.equals(table.get(idx)))
               {
                  // Replaces the example by position, using the index captured when the dialog
                  // opened.
                  ExamplesPanel.this.brain.setExample(idx,dialog.getTree());
                  dialog.dispose();
                  reload();
                  changeTrigger.trigger();
               }
               else
                  JOptionPane.showMessageDialog(dialog,"Could not save (interim changes)");
            }});
            dialog.setVisible(true);
            dialog.focus();
         }
      });
      btnEdit.setToolTipText("Edit this example");
      panelB.add(btnEdit);
      JButton btnDelete = new TableDependentButton(table,new AbstractAction("Delete...")
      {
         public void actionPerformed(ActionEvent e)
         {
            Tree tree = table.getSelectedItem();
            // Removal is given the Example built from the selected row, not the row index.
            ExamplesPanel.this.brain.removeExample(new ExampleTree(tree).getExample());
            reload();
            changeTrigger.trigger();
         }
      });
      btnDelete.setToolTipText("Delete this example");
      panelB.add(btnDelete);
      JButton btnCopyInput = new TableDependentButton(table,new AbstractAction("Copy input")
      {
         public void actionPerformed(ActionEvent e)
         {
            Tree tree = table.getSelectedItem();
            // With no selection nothing is copied.
            if (tree != null)
               SwingUtil.copyTextToClipboard(tree.getString("input"));
         }
      });
      btnCopyInput.setToolTipText("Copy selected input to clipboard");
      panelB.add(btnCopyInput);
      JButton btnCopyInfo = new TableDependentButton(table,new AbstractAction("Copy info")
      {
         public void actionPerformed(ActionEvent e)
         {
            Tree tree = table.getSelectedItem();
            if (tree != null)
               SwingUtil.copyTextToClipboard(TreeUtil.treeToText(tree.get("additionalInfo")));
         }
      });
      btnCopyInfo.setToolTipText("Copy selected additional info to clipboard");
      panelB.add(btnCopyInfo);
      add("B",panelB);
   }

   public void reload()
   {
      // A null brain clears the table instead of failing (see ExamplesTable.loadFromBrain).
      table.loadFromBrain(brain);
   }

   public void setBrain(Brain brain)
   {
      this.brain = brain;
      reload();
   }

   public void setSolutionTree(Tree tree)
   {
      table.setSolutionTree(tree);
   }
}
