/*
 * Runs NewFile, Rename and Move through an AbstractCommons whose callbacks append to the heard
 * list. The order of entries in heard shows which notifications each command sends and when,
 * including for a failed rename.
 */
package rua.exp.rua16;

import static org.junit.Assert.*;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.welvano.tb.tb02.MiniDB;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** NewFile, Rename and Move run through a Commons, which hears of every change and error. */
public class ExplorerCmdsTest {

	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	List<String> heard = new ArrayList<String>();

	/**
	 * The getMiniDB() callback returns null, so the commands under test run without a MiniDB.
	 */
	Commons commons = new AbstractCommons() {
		public MiniDB getMiniDB () { return null; }
		public void showError (String error) { heard.add("error"); }
		public void println (String s) { heard.add("println"); }
		// Records only the directory name, so "dir" and "target" can be told apart.
		public void directoryChanged (File dir) { heard.add(dir.getName()); }
	};

	@Test public void newRenameMove () throws Exception {
		File dir = tmp.newFolder("dir"), target = tmp.newFolder("target");
		commons.run(new NewFile(new File(dir, "a.txt")));
		commons.run(new Rename(new File(dir, "a.txt"), "b.txt"));
		// NewFile and Rename each report dir. Move reports both dir and target, which gives [dir,
		// dir, dir, target].
		commons.run(new Move(new File(dir, "b.txt"), target));
		assertTrue(new File(target, "b.txt").exists());
		assertEquals(0, dir.list().length);
		// Renaming a file that does not exist produces a println, then an error, and no directory
		// change.
		commons.run(new Rename(new File(dir, "missing.txt"), "c.txt"));
		assertEquals("[dir, dir, dir, target, println, error]", heard.toString());
	}
}
