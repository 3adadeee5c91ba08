/*
 * Shows a brain's open questions in a table, with buttons that act on the selected row: copy its
 * input or additional info to the clipboard, open a details dialog, or answer it. Each button is
 * enabled only while a row is selected. An answer is saved through the brain by the row's index,
 * then the table is reloaded and changeTrigger fires so listeners learn the brain changed. The
 * constructor leaves the table empty, so reloadOpenQuestions or setBrain must run before questions
 * appear.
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
import net.welvano.tb.tb02.MiniDB;

public class OpenQuestionsPanel extends JPanel {
	OpenQuestionsTable table = new OpenQuestionsTable();
	private Brain brain;
	/**
	 * Fired once after each answer that is saved, after the table has already been reloaded.
	 */
	public Trigger changeTrigger = new Trigger();
	
	public OpenQuestionsPanel(final MiniDB miniDB, Brain brain) {
		this.brain = brain;

		setLayout(new LetterLayout("TTB").setBorder(10));
		add("T", new JScrollPane(table));
		
		JPanel buttonLine = new JPanel(LetterLayout.stalactite());

		JButton copyInputButton = new TableDependentButton(table, new AbstractAction("Copy input") {
			public void actionPerformed(ActionEvent e) {
				Tree tree = table.getSelectedItem();
				if (tree!=null) {
					SwingUtil.copyTextToClipboard(tree.getString("input"));
				}				
			}
		});
		copyInputButton.setToolTipText("Copy selected input to clipboard");
		buttonLine.add(copyInputButton);
		
		JButton copyInfoButton = new TableDependentButton(table, new AbstractAction("Copy info") {
			public void actionPerformed(ActionEvent e) {
				Tree tree = table.getSelectedItem();
				if (tree!=null) {
					SwingUtil.copyTextToClipboard(TreeUtil.treeToText(tree.get("additionalInfo")));
				}				
			}
		});
		copyInfoButton.setToolTipText("Copy selected additional info to clipboard");
		buttonLine.add(copyInfoButton);

		JButton detailsButton = new TableDependentButton(table, new AbstractAction("Details...") {
			public void actionPerformed(ActionEvent e) {
				Tree tree = table.getSelectedItem();
				if (tree!=null) {
					OpenQuestionDetailsDialog dialog = new OpenQuestionDetailsDialog(miniDB, tree.getString("input"), TreeUtil.treeToText(tree.get("additionalInfo")));
					dialog.setVisible(true);
				}				
			}
		});
		detailsButton.setToolTipText("Show details of this open question");
		buttonLine.add(detailsButton);

		JButton answerButton = new TableDependentButton(table, new AbstractAction("Answer...") {
			public void actionPerformed(ActionEvent e) {
				final Tree tree = table.getSelectedItem();
				// The row is captured now because the brain addresses the question by index when
				// the answer is saved, possibly long after this click.
				final int row = table.getSelectedRow();
				if (tree!=null) {
					final AnswerQuestionDialog dialog = new AnswerQuestionDialog(miniDB, tree.getString("input"), "");
					dialog.saveTrigger.addListener(new Runnable() {
						public void run() {
							// only save if the table hasn't changed in the meantime
							if (tree.equals(table.get(row))) {
								OpenQuestionsPanel.this.brain.answerOpenQuestion(row, dialog.getAnswer());
								dialog.dispose();
								reloadOpenQuestions();
								// Listeners run after the reload, so they see the updated table.
								changeTrigger.trigger();
							} else {
								JOptionPane.showMessageDialog(dialog, "Could not save (interim changes)");
							}
						}
					});
					dialog.setVisible(true);
					dialog.focus();
				}				
			}
		});
		answerButton.setToolTipText("Answer this question");
		buttonLine.add(answerButton);

		add("B", buttonLine);
	}

	/**
	 * The table's rows follow the order of these children, and the answer action relies on row
	 * index matching the brain's question index.
	 */
	public void reloadOpenQuestions() {
		table.setList(brain.getOpenQuestions().namelessChildren());		
	}	
	
	/**
	 * The brain is swapped first so the reload reads the new brain's questions.
	 */
	public void setBrain(Brain newBrain) {
		this.brain = newBrain;
		reloadOpenQuestions();
	}
	
}
