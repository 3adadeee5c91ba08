/*
 * Checks that ABrowseDir still offers choices after its directory has been deleted. The memory
 * directory is reset in finally, so later tests are not affected.
 */
package ruap.exp.ruap02.browsemodule;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.List;

import javax.swing.JComponent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import prophecy.common.MemoryDir;

import rua.exp.rua01.Action;
import rua.exp.rua01.ActionEnv;
import rua.exp.rua01.RuapControl;

import ruap.db.RuaData;

public class ABrowseDirTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Filled by showChoices with the list of choices the action offers.
	 */
	List<Action> shown;

	@Test public void aDeletedDirectoryStillShowsUpAndReload() throws Exception {
		MemoryDir.setFixedDir(tmp.getRoot().getPath());
		try {
			File dir = tmp.newFolder("gone");
			// The action is created while the directory still exists; only after that is the
			// directory deleted.
			ABrowseDir browse = new ABrowseDir(new RuaData(), dir);
			dir.delete();
			browse.run(new ActionEnv() {
				public void message(String message) { }
				public RuapControl getControl() { return null; }
				public void show(JComponent a) { }
				public void showChoices(String title, List<Action> choices) { shown = choices; }
				public String getLTrimmedInput() { return ""; }
			});
			// Two choices are still offered even though the directory is gone.
			assertEquals(2, shown.size());
		} finally {
			MemoryDir.setFixedDir(null);
		}
	}
}
