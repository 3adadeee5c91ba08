/*
 * Question-and-answer panel. Ask stores the typed question as a suggestion in the brain, asks the
 * brain, and shows the answer in a replaceable output area. If the answer parses as a tree that
 * converts to a GUIMaker, a button opens that GUI in a new frame. Teach adds the current question
 * and the possibly edited answer as an example. The suggestions box lists earlier questions that
 * start with the current text, refreshed on every edit of the question.
 */
package net.welvano.tb.brainmanager;

import cytaren.util.Errors;
import cytaren.util.GUIUtil;
import cytaren.util.LetterLayout;
import cytaren.util.Line;
import cytaren.util.Tree;
import cytaren.util.TreeUtil;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import net.welvano.tb.brains.Brain;
import net.welvano.tb.brains.TypeIs;
import net.welvano.tb.common.TinyBrainGeneral;
import net.welvano.tb.tb01.crispengine.solving.Example;
import net.welvano.tb.tb02.MiniDB;
import net.welvano.tb.tb02.TinyBrainUtils;

import prophecy.common.gui.SingleComponentPanel;

import tb.gui.GUIMaker;

public class UsePanel2 extends JPanel {
	private MiniDB miniDB;
	private Brain brain;
	JTextArea taInput;
	/**
	 * Holds exactly one component, replaced on each Ask with a newly rendered output.
	 */
	private final SingleComponentPanel outputPanel;
	private JComboBox cbSuggestions;
	/**
	 * Recreated by renderOutput for every answer; Teach reads from whichever area is current.
	 */
	private JTextArea taOutput;
	private final JButton btnTeach;
	
	
	public UsePanel2(MiniDB miniDB, Brain brain) {
		this.miniDB = miniDB;
		this.brain = brain;
		setLayout(new LetterLayout("IIB", "OOb").setBorder(10));
		
		taInput = new JTextArea();
		JScrollPane taInputScrollPane = new JScrollPane(taInput);
		{
			taInputScrollPane.setMinimumSize(new Dimension(100,100));
		}
		outputPanel = new SingleComponentPanel();
		add("O", GUIUtil.withTitle("Output:", outputPanel));
		
		JPanel askPanel = new JPanel(LetterLayout.stalactite());
		askPanel.add(new JButton(new AbstractAction("Ask") {
			public void actionPerformed(ActionEvent e) {
				String input = taInput.getText().trim();
				// The question is stored before asking, so it is kept even if the ask fails.
				// Asking the same text twice stores and lists it twice.
				addSuggestion(input);
				String output = UsePanel2.this.brain.ask(input, null);
				outputPanel.setComponent(renderOutput(output));
			}
		}));
		
		
		JPanel teachPanel = new JPanel(LetterLayout.stalactite());
		btnTeach = new JButton(new AbstractAction("Teach this") {
			public void actionPerformed(ActionEvent e) {
				String input = taInput.getText().trim();
				// The output text may have been edited by the user, so Teach can record a
				// corrected answer.
				String output = taOutput.getText().trim();
				UsePanel2.this.brain.addExample(new Example(input, output));
			}
		});
		// Starts disabled because there is no output area to read until the first answer is
		// rendered.
		btnTeach.setEnabled(false);
		teachPanel.add(btnTeach);
		
		
		cbSuggestions = new JComboBox();
		JPanel chooseSuggestionPanel = new JPanel(new LetterLayout("CCB"));
		chooseSuggestionPanel.add("C", cbSuggestions);
		chooseSuggestionPanel.add("B", new JButton(new AbstractAction("OK") {
			public void actionPerformed(ActionEvent e) {
				useSuggestion();
			}
		}));
		fillSuggestionsCombobox();
		
		JPanel questionPanel = new JPanel(new LetterLayout("I", "I", "S"));
		questionPanel.add("I", GUIUtil.withTitle("Question:", taInputScrollPane));
		questionPanel.add("S", GUIUtil.withLabel("Suggestions:", chooseSuggestionPanel));
		add("I", questionPanel);
		
		// Every edit re-filters the suggestions, including text set by useSuggestion, so choosing
		// one narrows the list to it and its longer matches.
		GUIUtil.addDocumentListener(taInput, new Runnable() {
			public void run() {
				fillSuggestionsCombobox();
			}
		});
		
		add("B", GUIUtil.withTitle(" ", askPanel));
		add("b", GUIUtil.withTitle(" ", teachPanel));
		
		reload();
	}

	private void addSuggestion(String input) {
		brain.addThing(new SuggestionTree(input).getTree());
	}

	/**
	 * Filters stored suggestions by prefix of the untrimmed question text; empty text matches all.
	 * With "hello" and "how are you" stored, typing "h" keeps both. Without a brain the list is
	 * empty.
	 */
	private void fillSuggestionsCombobox() {
		List<String> suggestions = new ArrayList<String>();
		if (brain!=null) {
			String start = taInput.getText();
			for (Tree suggestionTree : brain.findThings(new TypeIs(SuggestionTree.INPUT_SUGGESTION))) {
				SuggestionTree thisSuggestion=new SuggestionTree(suggestionTree);
				if (thisSuggestion.getText().startsWith(start)) {
					suggestions.add(thisSuggestion.getText());
				}
			}
			// Reversed so entries found later by findThings come first in the box.
			Collections.reverse(suggestions);
		}
		cbSuggestions.setModel(new DefaultComboBoxModel(new Vector(suggestions)));
	}


	private void useSuggestion() {
		String suggestion = (String) cbSuggestions.getSelectedItem();
		// An empty box gives no selection, and then the question is left as it was.
		if (suggestion!=null) {
			taInput.setText(suggestion);
			taInput.requestFocus();
		}
	}


	/**
	 * Builds the output view for one answer; a null answer shows as empty text. Any parse failure
	 * means plain text, and the GUI button appears only when the parsed tree converts to a
	 * GUIMaker.
	 */
	private JComponent renderOutput(String outputText) {
		taOutput = new JTextArea(outputText == null ? "" : outputText);
		btnTeach.setEnabled(true);
		JScrollPane outputScrollPane = new JScrollPane(taOutput);
		Line buttons=null;
		Tree outputTree=null;
		try {
			outputTree=Tree.parse(outputText);
		} catch (Throwable e) {
			// not a tree - show as plain text only
		}
		if (outputTree!=null && isGUIMaker(outputTree)) {
			buttons=new Line();
			// A final copy is needed for the anonymous action to capture the parsed tree.
			final Tree outputTreeCopy=outputTree;
			buttons.add(new JButton(new AbstractAction("Show me the GUI") {
				public void actionPerformed(ActionEvent e) {
					try {
						// The tree is converted again on each click, so every click builds a fresh
						// GUI in its own frame; failures are reported, not thrown.
						GUIMaker maker = TreeUtil.treeToObject(GUIMaker.class, outputTreeCopy);
						JComponent ui = maker.makeUI();
						JFrame frame = new JFrame("Brain-created GUI");
						TinyBrainUtils.handleWindowPosition(miniDB, frame);
						frame.getContentPane().add(ui);
						TinyBrainGeneral.handleWindowClosing(frame);
						frame.setVisible(true);
					} catch (Throwable ex) {
						Errors.report(ex);
					}
				}
			}));
		}
		if (buttons!=null) {
			JPanel outputAndButtonsPanel=new JPanel(new LetterLayout("T","T","B"));
			outputAndButtonsPanel.add("T",outputScrollPane);
			outputAndButtonsPanel.add("B",buttons);
			return outputAndButtonsPanel;
		} else {
			return outputScrollPane;
		}
	}


	/**
	 * Any failure while converting the tree counts as not a GUIMaker and is logged silently.
	 */
	private boolean isGUIMaker(Tree outputTree) {
		try {
			return TreeUtil.treeToObject(outputTree) instanceof GUIMaker;
		} catch (Throwable t) {
			Errors.silentException(t);
			return false;
		}
	}



	/**
	 * Only the suggestions are reloaded; the output area keeps the previous brain's answer until
	 * the next Ask.
	 */
	public void setBrain(Brain brain) {
		this.brain = brain;
		reload();
	}
	


	public void reload() {
		fillSuggestionsCombobox();
	}


	public void setSolutionTree(Tree solutionTree) {
	}

	
	// for testing
	
	public static void main(String[] args) {
		TinyBrainGeneral.init();
		
		UsePanel2 panel = new UsePanel2(null, null);
		JFrame testFrame = new JFrame("bla");
		testFrame.setSize(400, 400);
		testFrame.getContentPane().add(panel);
		TinyBrainGeneral.handleWindowClosing(testFrame);
		testFrame.setVisible(true);
		
		
	}
}
