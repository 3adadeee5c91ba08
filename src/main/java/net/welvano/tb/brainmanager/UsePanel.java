/*
 * Panel for trying a brain by hand: a grid of input/output field pairs, where editing an input
 * field asks the brain and writes the answer into the field beside it. Below the grid, an examples
 * table is loaded from the brain. setBrain swaps the brain and reloads the examples; the grid
 * listener reads the brain field on each change, so it always asks the current brain.
 */
package net.welvano.tb.brainmanager;

import cytaren.util.GUIUtil;
import cytaren.util.LetterLayout;
import cytaren.util.Tree;

import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.welvano.tb.brains.Brain;
import net.welvano.tb.common.TinyBrainGeneral;
import net.welvano.tb.tb02.MiniDB;

import rua.exp.rua02.Grid;
import rua.exp.rua02.GridListener;

public class UsePanel extends JPanel {
	Grid useGrid;
	ExamplesTable examplesTable;
	private Brain brain;
	
	
	public UsePanel(MiniDB miniDB, Brain brain) {
		this.brain = brain;
		
		setLayout(new LetterLayout("G").setBorder(10));
		
		
		useGrid = new Grid() {
			public String makeLabel(int x,int y) {
				if (y%w==0) return "Input:";
				else return "Output:";
			}
		};
		
		examplesTable = new ExamplesTable();
		{
			JScrollPane examplesTableScrollPane = new JScrollPane(examplesTable);
			examplesTableScrollPane.setMinimumSize(new Dimension(100,100));
			useGrid.setBottomComponent(GUIUtil.withTitle("Examples:", examplesTableScrollPane));
		}
		useGrid.make();
		
		useGrid.addGridListener(new GridListener() {
			public void fieldChanged(int n) {
				// an input field changed: ask the brain and fill the output field next to it
				if (n%useGrid.getW()==0) {
					String input=useGrid.getText(n);
					String output=UsePanel.this.brain.ask(input,null,false);
					// A null answer is shown as an empty output field rather than left unchanged.
					if (output==null) output="";
					useGrid.setText(n+1, output);
				}
			}
		});
		
		
		add("G", useGrid);
		
		reload();
	}



	public void setBrain(Brain brain) {
		this.brain = brain;
		reload();
	}
	


	public void reload() {
		examplesTable.loadFromBrain(brain);
	}


	public void setSolutionTree(Tree solutionTree) {
		examplesTable.setSolutionTree(solutionTree);
	}

	
	// for testing
	
	public static void main(String[] args) {
		TinyBrainGeneral.init();
		
		UsePanel panel = new UsePanel(null, null);
		JFrame testFrame = new JFrame("bla");
		testFrame.setSize(400, 400);
		testFrame.getContentPane().add(panel);
		TinyBrainGeneral.handleWindowClosing(testFrame);
		testFrame.setVisible(true);
		
		
	}
}
