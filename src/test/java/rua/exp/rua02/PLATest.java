/*
 * Tests three rua02 features: solving a conversion page, dropping sections when a ParsingPanel's
 * text is edited, and reordering pages in PagesPanel2. moveRows and changePosition are private, so
 * they are called through reflection. changePosition shows a modal dialog, so a helper thread
 * answers it on the event thread. The dialog and find helpers locate windows and components by
 * polling and by walking the component tree.
 */
package rua.exp.rua02;

import static org.junit.Assert.*;

import cytaren.util.Lizt;
import cytaren.util.Tree;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.welvano.tb.tb01.crispengine.defuzz.Defuzz1;
import net.welvano.tb.tb01.crispengine.solving.CTask;
import net.welvano.tb.tb01.crispengine.solving.SolverChain;
import net.welvano.tb.tb01.crispengine.solving.SolverM;
import net.welvano.tb.tb01.crispengine.solving.StandardTraits;
import net.welvano.tb.tb02.MiniDB;

import org.junit.Test;

import rua.exp.rua02.ui.PagesPanel2;

public class PLATest {

	/** A standard page as PLA.pageToTree stores it, solved the way PLA.solveImpl does. */
	@Test public void solvesAStandardPage () {
		// The grid holds the pairs 2→4 and 3→6, one cell after another.
		Tree grid = new Tree().addUnquotedString("2").addUnquotedString("4").addUnquotedString("3").addUnquotedString("6");
		Tree page = new Tree("conversion-example").add("name", "double").add("inputDimensions", 1).add("boxHeight", 1).add("grid", grid);
		CTask task = Defuzz1.defuzz(new PagesPanel2.Page(page).getScript(), "double");
		// Only the first solver the chain produces is run.
		SolverM solver = new SolverChain(Lizt.of(task), new StandardTraits(), false).iterator().next();
		solver.run();
		assertTrue(solver.solved());
		// The solution learned from the examples maps 5 to 10.
		assertEquals("10", solver.getSolution().compute("5"));
	}

	/** Editing the text in the dialog drops the sections marked on the old text. */
	@Test public void editingTheTextDropsItsSections () throws Exception {
		ParsingPanel pp = new ParsingPanel(new MiniDB(File.createTempFile("pla", ".txt").getPath()));
		// One section covering characters 6 to 9 of "hello big world", plus the text itself.
		pp.fromTree(new Tree().add(new Tree("section").set("start", 6).set("end", 9)).setUnquotedString("text", "hello big world"));
		find(pp, AbstractButton.class, "Edit text...").doClick();
		JDialog dialog = (JDialog) dialog("Edit text");
		find(dialog, JTextArea.class, null).setText("hi");
		find(dialog, AbstractButton.class, "OK").doClick();
		// After the text changes to "hi", no nameless child section remains.
		assertEquals(0, pp.toTree().namelessChildrenCount());
	}

	/** Pages moved by number and by dragging rows keep their order and land where asked. */
	@Test public void movesPages () throws Exception {
		Persistence persistence = new Persistence(File.createTempFile("book", ".txt").getPath());
		for (String name : new String[] {"a", "b", "c", "d"})
			persistence.addPage(new Tree("conversion-example").add("name", name));
		PagesPanel2 panel = new PagesPanel2(persistence);
		Method moveRows = PagesPanel2.class.getDeclaredMethod("moveRows", int[].class, int.class);
		moveRows.setAccessible(true);
		// The pages start as [a, b, c, d]. Moving rows 0 and 1 in front of row 3 (d) gives [c, a,
		// b, d].
		moveRows.invoke(panel, new int[] {0, 1}, 3);
		assertEquals("[c, a, b, d]", names(persistence));
		// A target of -1 appends the rows at the end: c moves behind d.
		moveRows.invoke(panel, new int[] {0}, -1); // dropped below the last row
		assertEquals("[a, b, d, c]", names(persistence));
		final Method changePosition = PagesPanel2.class.getDeclaredMethod("changePosition", int.class);
		changePosition.setAccessible(true);
		// changePosition blocks while its dialog is open, so this thread waits for the dialog and
		// types "3" on the event thread.
		new Thread() { public void run() {
			try {
				final JDialog d = (JDialog) dialog(null);
				SwingUtilities.invokeAndWait(new Runnable() { public void run() {
					find(d, JTextField.class, null).setText("3");
					find(d, AbstractButton.class, "OK").doClick();
				}});
			} catch (Exception e) { e.printStackTrace(); }
		}}.start();
		// From [a, b, d, c], page a moves to position 3, counted from 1, which gives [b, d, a, c].
		changePosition.invoke(panel, 0);
		assertEquals("[b, d, a, c]", names(persistence));
	}

	/**
	 * Collects the "name" of each stored page in order, for comparison as a list string.
	 */
	private static String names(Persistence persistence) {
		List<String> names = new ArrayList<String>();
		for (Tree t : persistence.getPages()) names.add(t.getString("name"));
		return names.toString();
	}

	/** Waits for a showing dialog with this title, or with a JOptionPane if the title is null. */
	private static Window dialog(String title) throws InterruptedException {
		// Polls up to 100 times, 100 ms apart, giving about ten seconds before the AssertionError.
		for (int i = 0; i < 100; i++, Thread.sleep(100))
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && (title != null ? title.equals(((JDialog) w).getTitle()) : find(w, JOptionPane.class, null) != null))
					return w;
		throw new AssertionError("no dialog " + title);
	}

	/**
	 * Depth-first search for the first component of the given type. Its text is compared through
	 * AbstractButton.getText, so pass a text only when the type is a button.
	 */
	private static <T extends Component> T find(Component c, Class<T> type, String text) {
		if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText()))) return type.cast(c);
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents()) {
				T found = find(child, type, text);
				if (found != null) return found;
			}
		return null;
	}
}
