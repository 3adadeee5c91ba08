/*
 * Window that turns a natural-language description into a running Swing component. The text typed
 * in the upper area goes to a Brain loaded from "brains/app2java"; its answer is stored as the
 * current Java code and then evaluated by a fresh BeanShell interpreter. If evaluation yields an
 * AWT Component, that component fills the lower display panel; otherwise a label describing the
 * outcome or the error does. The show-code button only works once an answer exists, and the
 * edit-brain button opens the same brain instance that generation uses, so edits affect the next
 * generation.
 */
package jam.j01;

import bsh.Interpreter;

import cytaren.util.GUIUtil;
import cytaren.util.LetterLayout;
import cytaren.util.Line;
import cytaren.util.ScalingSplitPane;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

import net.welvano.tb.brains.Brain;
import net.welvano.tb.tb02.TinyBrainGeneral;

import prophecy.common.gui.JBetterLabel;
import prophecy.common.gui.ProphecyFrame;
import prophecy.common.gui.SingleComponentPanel;

import rua.exp.rua02.ui.PagesPanel2;

public class JamFrame extends ProphecyFrame {

	private JTextArea textArea;
	/**
	 * Holds exactly one component at a time; each generation result or error label replaces the
	 * previous one.
	 */
	private final SingleComponentPanel displayComponent;
	private final Brain brain;
	/**
	 * Last brain answer, null before the first generation or when the brain returned nothing;
	 * change it only through setJavaCode so the button state follows it.
	 */
	private String javaCode;
	private final JButton btnShowCode;

	// ------------------------------------------------------------------------------------------------

	public JamFrame() {
		setTitle("Jam");
		setSize(600, 600);

		brain = new Brain("brains/app2java");

		textArea = new JTextArea();
		ScalingSplitPane pane = new ScalingSplitPane(JSplitPane.VERTICAL_SPLIT, 0.5);
		JButton generateButton = new JButton("Generate application");
		displayComponent = new SingleComponentPanel();

		JButton editBrainButton = new JButton("Edit brain...");
		editBrainButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				TinyBrainGeneral.editBrain(brain);
			}
		});

		btnShowCode = new JButton("Show Java code...");
		btnShowCode.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				// The button is disabled while the code is null, and this check covers that same
				// case.
				if (javaCode != null) {
					PagesPanel2.showText("Java code", javaCode);
				}
			}
		});
		// Stays disabled until setJavaCode receives a non-null answer.
		btnShowCode.setEnabled(false);

		// top panel
		JPanel topPanel = new JPanel(new LetterLayout("T", "T", "B"));
		topPanel.add("T", GUIUtil.withTitle("Application description (in natural language):", new JScrollPane(textArea)));
		topPanel.add("B", generateButton);
		pane.setTopComponent(topPanel);

		// bottom panel
		JPanel bottomPanel = new JPanel(new LetterLayout("D", "D", "B"));
		bottomPanel.add("D", displayComponent);
		bottomPanel.add("B", new Line(editBrainButton, btnShowCode));
		pane.setBottomComponent(bottomPanel);

		// content pane
		getContentPane().add(GUIUtil.withInset(pane));

		// listeners
		generateButton.addActionListener(new ActionListener() { @Override public void actionPerformed(ActionEvent ev) { generateApp(); } });
	}

	// ------------------------------------------------------------------------------------------------

	private void generateApp() {
		try {
			// Generate the Java code
			String text = textArea.getText();
			String code = brain.ask(text);
			// Stored before evaluation, so the code can still be inspected when evaluating it
			// throws.
			setJavaCode(code);
			
			// The component to display
			Component component;
			// A null answer from the brain skips evaluation and shows a centered "No result"
			// label.
			if (code != null) {
				// The object generated from running the code
				Object eval = new Interpreter().eval(code);
				// If the code had evaluated to a component...
				if (eval instanceof Component) {
					component = (Component) eval; 
					System.out.println("ok, got component (" + component + ")");
				} else {
					// Reached for any non-component value, including null, because instanceof is
					// false for null; such code shows "Bad result type: null".
					component = new JBetterLabel("Bad result type: " + eval);
				}
			} else {
				component = new JBetterLabel("No result", SwingConstants.CENTER);
			}

			displayComponent.setComponent(component);
		} catch (Throwable e) {
			// Catching Throwable means failures from the brain or the interpreter, including
			// errors as well as exceptions, appear in the display panel instead of escaping the
			// button handler.
			showError(e);
		}
	}

	// ------------------------------------------------------------------------------------------------

	private void setJavaCode(String javaCode) {
		this.javaCode = javaCode;
		// Keeps the button's enabled state in step with whether any code is present.
		btnShowCode.setEnabled(this.javaCode != null);
	}

	// ------------------------------------------------------------------------------------------------
	
	private void showError(Throwable e) {
		e.printStackTrace();
		// The throwable's toString, with its class name and message, becomes the visible error
		// text.
		displayComponent.setComponent(new JBetterLabel(e.toString()));
	}

}
