/*
 * Table of example Trees, one row per example, showing input, additional info, output and whether
 * the current solution tree solves it. Rows come from the brain's examples tree. setSolutionTree
 * stores a new solution and forces every cell to be asked again, so the Solved column is
 * recomputed.
 */
package net.welvano.tb.brainmanager;

import cytaren.util.Tree;
import cytaren.util.TreeUtil;

import net.welvano.tb.brains.Brain;
import net.welvano.tb.brains.ExampleTree;
import net.welvano.tb.common.Script;
import net.welvano.tb.tb01.crispengine.StaticVerifier;
import net.welvano.tb.tb01.crispengine.TBUtils;
import net.welvano.tb.tb01.crispengine.solving.Example;
import net.welvano.tb.tb02.TinyBrainUtils;

import prophecy.common.gui.SexyColumn;
import prophecy.common.gui.SexyTable;

public class ExamplesTable extends SexyTable<Tree>
{
   /**
    * Stays null until setSolutionTree is called; the Solved column reads it each time a cell is
    * rendered.
    */
   Tree solutionTree;

   public ExamplesTable()
   {
      SexyColumn inputColumn = new SexyColumn<Tree>("Input"){
         public Object getCell(int row, Tree item)
         {
            // Multi-line input is collapsed to a single line so it fits in one cell; the output
            // column does the same.
            return TinyBrainUtils.toSingleLineForDisplay(new ExampleTree(item).getInput());
         }};
      SexyColumn additionalInfoColumn = new SexyColumn<Tree>("Additional info"){
         public Object getCell(int row, Tree item)
         {
            return TreeUtil.treeToText(item.get("additionalInfo"));
         }};
      SexyColumn outputColumn = new SexyColumn<Tree>("Output"){
         public Object getCell(int row, Tree item)
         {
            return TinyBrainUtils.toSingleLineForDisplay(new ExampleTree(item).getOutput());
         }};
      SexyColumn solved = new SexyColumn<Tree>("Solved"){
         public Object getCell(int row, Tree item)
         {
            // The example is wrapped alone in a Script so StaticVerifier can check it against the
            // solution tree.
            Script script = new Script();
            Example example = new ExampleTree(item).getExample();
            script.add(example);
            // If verification fails, the cell shows "no" plus, in brackets, what safeCall returns
            // when the solution runs on this example.
            if (StaticVerifier.verify(script,solutionTree))
               return "yes";
            else
               return "no ["+TBUtils.safeCall(TBUtils.solutionFromTree(solutionTree),example)+"]";
         }};
      setColumns("ExamplesTable",
         new SexyColumn[]{
            inputColumn,
            additionalInfoColumn,
            outputColumn,
            solved});
   }

   public void setSolutionTree(Tree tree)
   {
      this.solutionTree = tree;
      // fireTableDataChanged makes the table re-query every cell, so Solved reflects the new tree
      // without reloading any rows.
      getModel().fireTableDataChanged();
   }

   public void loadFromBrain(Brain brain)
   {
      if (brain == null)
         clear();
      else
         setList(brain.getExamplesTree().namelessChildren());
   }
}
