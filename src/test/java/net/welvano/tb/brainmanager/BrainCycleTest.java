package net.welvano.tb.brainmanager;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipFile;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import net.welvano.tb.brains.Brain;
import net.welvano.tb.brains.Job;
import net.welvano.tb.brains.Solver;
import net.welvano.tb.tb02.MiniDB;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import prophecy.common.MemoryDir;

import rua.exp.rua04.BrainZipper;
import rua.exp.rua12.ThingsPanel;
import rua.exp.rua17.JobThing;

/** The Brain Manager's panels on a brain; the solving panel needs a display. */
public class BrainCycleTest {

	/**
	 * Each test's brains, databases and zip live here and are removed afterwards.
	 */
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/** A job for the Things tab: prints the brain's examples. */
	public static class ListExamplesJob extends Job {
		public void run () {
			printer.println(brain.getExamplesTree().namelessChildrenCount() + " examples");
		}
	}

	/** Ask: known input answered, unknown one an open question; once answered it is known; zip holds it. */
	@Test public void askAnswerAskZip () throws Exception {
		Brain brain = new Brain(new File(tmp.getRoot(), "b.greet"));
		MiniDB db = new MiniDB(new File(tmp.getRoot(), "tb.txt").getPath());
		UsePanel2 usePanel = new UsePanel2(db, brain);
		OpenQuestionsPanel questionsPanel = new OpenQuestionsPanel(db, brain);
		// An unknown input gives empty output.
		assertEquals("", ask(usePanel, "hello"));
		output(usePanel).setText("hi");
		click(usePanel, "Teach this");
		assertEquals("hi", ask(usePanel, "hello"));
		// A second unknown input becomes the single open question.
		assertEquals("", ask(usePanel, "thanks"));
		questionsPanel.reloadOpenQuestions();
		assertEquals(1, questionsPanel.table.getRowCount());
		brain.answerOpenQuestion(0, "you are welcome");
		assertEquals("you are welcome", ask(usePanel, "thanks"));
		File zip = new File(tmp.getRoot(), "greet.zip");
		new BrainZipper(brain).zipTo(zip);
		try (ZipFile zipFile = new ZipFile(zip)) {
			// The entry path starts with the brain directory's name.
			assertNotNull(zipFile.getEntry("b.greet/examples.txt"));
		}
	}

	/** A solver that runs until released, counting its runs. */
	public static class SlowSolver extends Solver {
		/**
		 * Static because the panel makes the solver from its class name, so the test never holds
		 * the instance.
		 */
		static final AtomicInteger runs = new AtomicInteger();
		static final CountDownLatch release = new CountDownLatch(1);
		public void runImpl () {
			runs.incrementAndGet();
			// An interrupt ends the wait early.
			try { release.await(); } catch (InterruptedException e) {}
		}
	}

	/** Clicks on Solve while a solver runs start no second solver; the button is back when it ends. */
	@Test public void solveClickedTwiceRunsOneSolver () throws Exception {
		MemoryDir.setFixedDir(tmp.getRoot().getPath());
		BrainManagerApp app = new BrainManagerApp(new File(tmp.getRoot(), "b.solve"));
		SolvingPanel panel = new SolvingPanel(new MiniDB(new File(tmp.getRoot(), "tb.txt").getPath()), app, app);
		find((Container) panel.getPanel(), JComboBox.class, 0).setSelectedItem(SlowSolver.class.getName());
		AbstractButton solve = button((Container) panel.getPanel(), "Solve");
		// Clicks go through the event thread and wait there.
		SwingUtilities.invokeAndWait(solve::doClick);
		while (SlowSolver.runs.get() == 0) Thread.sleep(10);
		// Two clicks while the first solver is still blocked in runImpl.
		SwingUtilities.invokeAndWait(solve::doClick);
		SwingUtilities.invokeAndWait(solve::doClick);
		// Gives a wrongly started second solver time to count its run.
		Thread.sleep(500);
		assertEquals(1, SlowSolver.runs.get());
		SlowSolver.release.countDown();
		while (!solve.isEnabled() || !"Solve".equals(solve.getText())) Thread.sleep(10);
		app.dispose();
		MemoryDir.setFixedDir(null);
	}

	/** A selected Job thing can be edited (with a JobThingEditor) and run. */
	@Test public void jobThingEditable () {
		Brain brain = new Brain(new File(tmp.getRoot(), "b.jobs"));
		JobThing job = new JobThing();
		job.setJobClass(ListExamplesJob.class.getName());
		brain.addThing(job);
		ThingsPanel panel = new ThingsPanel(new MiniDB(new File(tmp.getRoot(), "tb.txt").getPath()), brain);
		panel.reload();
		// Without a selected row, Edit is off.
		assertFalse(button(panel, "Edit...").isEnabled());
		find(panel, javax.swing.JTable.class, 0).setRowSelectionInterval(0, 0);
		assertTrue(button(panel, "Edit...").isEnabled());
		assertNotNull(button(panel, "Run"));
	}

	private String ask (UsePanel2 usePanel, String input) {
		usePanel.taInput.setText(input);
		click(usePanel, "Ask");
		return output(usePanel).getText();
	}

	/** The output area is added before the input area. */
	private JTextArea output (UsePanel2 usePanel) {
		return find(usePanel, JTextArea.class, 0);
	}

	private void click (Container c, String text) {
		button(c, text).doClick();
	}

	private AbstractButton button (Container c, String text) {
		for (int i = 0;; i++) {
			AbstractButton b = find(c, AbstractButton.class, i);
			// Returns null once find runs out of buttons and none had the text.
			if (b == null || text.equals(b.getText())) return b;
		}
	}

	/** The n-th component of the class in c, depth first, or null. */
	private <T> T find (Container c, Class<T> clas, int n) {
		// The count lives in an array so the recursive calls share and lower the same number.
		int[] count = {n};
		return find(c, clas, count);
	}

	private <T> T find (Container c, Class<T> clas, int[] count) {
		for (Component child : c.getComponents()) {
			// Only matches lower the count; n = 0 gives the first match, n = 1 the second. A
			// container is checked before its children.
			if (clas.isInstance(child) && count[0]-- == 0) return clas.cast(child);
			if (child instanceof Container) {
				T found = find((Container) child, clas, count);
				if (found != null) return found;
			}
		}
		return null;
	}
}
