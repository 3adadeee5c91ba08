/*
 * Checks that running ASaveDir adds the folder to RuaData's standard directories and shows a Form
 * through the ActionEnv. The memory directory is pointed at the temp folder during the test and
 * cleared afterwards.
 */
package rua.exp.rua01;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import prophecy.common.MemoryDir;
import prophecy.common.gui.Form;

import rua.exp.rua01.miscmodules.ASaveDir;

import ruap.db.RuaData;

public class ActionTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@After public void tearDown() {
		// Clearing the fixed directory keeps later tests from writing into this test's temp
		// folder.
		MemoryDir.setFixedDir(null);
	}

	@Test public void aStep1ActionRunsWithAFormThatTheEnvShows() {
		// Set before RuaData is created, so its data lives in the temp folder.
		MemoryDir.setFixedDir(tmp.getRoot().getPath());
		RuaData ruaData = new RuaData();
		final List<JComponent> shown = new ArrayList<JComponent>();
		new ASaveDir(ruaData, tmp.getRoot()).run(new ActionEnv() {
			public void message(String message) {}
			// ASaveDir completes here without using the control, since this env returns null for
			// it.
			public RuapControl getControl() { return null; }
			// Records each component the action shows, so the test can check the first one.
			public void show(JComponent a) { shown.add(a); }
			public void showChoices(String title, List<Action> choices) {}
			public String getLTrimmedInput() { return ""; }
		});
		assertTrue(ruaData.standardDirs.contains(tmp.getRoot().getPath()));
		assertTrue(shown.get(0) instanceof Form);
	}
}
