package net.welvano.tb.brainmanager;

import cytaren.util.Errors;
import cytaren.util.GUIUtil;
import cytaren.util.Line;
import cytaren.util.Tree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingWorker;

import net.welvano.tb.brains.SolutionListener;
import net.welvano.tb.brains.Solver;
import net.welvano.tb.tb02.MiniDB;

import prophecy.common.gui.Form;
import prophecy.common.gui.JBetterLabel;
import prophecy.common.gui.SwingWorkerUtil;

import net.welvano.tb.tb02.TextFieldHistoryHandler;

/**
 * Solve button toggles: the first click starts a background solver, a second click while it runs
 * disables the button until the solver returns.
 */
public class SolvingPanel {
	private final Form solvingForm = new Form();
	
	public SolvingPanel(final MiniDB miniDB, final JFrame frame, final BrainManagerApp app) {
		solvingForm.addHeading("This page is under construction...");
		final JComboBox cbSolver = new JComboBox();
		final TextFieldHistoryHandler textFieldHistoryHandler = new TextFieldHistoryHandler(miniDB, cbSolver, "solver");
		solvingForm.addRow("Solver:", cbSolver);
		
		final JButton btnSolve = new JButton("Solve");
		btnSolve.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				textFieldHistoryHandler.save();
				if (worker!=null) {
					// The solver thread can't be interrupted; the button stays disabled until the
					// run returns and done() runs, so no second solver starts beside it.
					btnSolve.setEnabled(false);
				} else {
					worker = new SwingWorker<Object, String>() {
						@Override
						protected Object doInBackground() throws Exception {
							// Runs off the event thread; the combo box is read here, not when
							// Solve was clicked.
							Solver solver = Solver.solverFromText((String) cbSolver.getSelectedItem());
							solver.setBrain(app.getBrain());
							solver.addSolutionListener(new SolutionListener() {
								public void solutionSubmitted(Tree solution) {
									// Solutions are only printed, never shown in the panel.
									System.out.println("Solution submitted: " + solution.toString());
								}
							});
							solver.run();
							return null;
						}
						
						@Override
						protected void process(List<String> chunks) {
						}
						
						@Override
						protected void done() {
							// done() runs on the event thread after completion or cancel; clearing
							// worker re-arms the button for a new run. A failed run is reported.
							worker = null;
							btnSolve.setText("Solve");
							btnSolve.setEnabled(true);
							try {
								if (!isCancelled()) get();
							} catch (Throwable th) {
								Errors.report(th);
							}
						}
					};
					SwingWorkerUtil.bindWorkerToFrame(frame, worker);
					btnSolve.setText("Cancel");
					worker.execute();
				}
			}
		});
		Line solveLine = new Line(btnSolve);
		solvingForm.addRow("", solveLine);
		
		JBetterLabel lblStatus = new JBetterLabel("Idle");
		solvingForm.addRow("Status:", lblStatus);
	}
	/**
	 * Null means no solver is running; the Solve button's label and behaviour depend on it.
	 */
	private SwingWorker<Object, String> worker;
	
	public JComponent getPanel() {
		return GUIUtil.withInset(solvingForm);
	}
}
