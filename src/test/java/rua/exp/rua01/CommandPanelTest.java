/*
 * Checks how CommandPanel lists actions from a ControlModule and a GeekyModule for a typed query,
 * and how it ranks them. setUp builds the panel with a dynamic proxy as its RuapControl and a
 * RuaData stored in a temp memory directory. The ranking stored in that RuaData decides the order
 * that rank() returns.
 */
package rua.exp.rua01;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import prophecy.common.MemoryDir;

import rua.exp.rua01.miscmodules.ControlModule;

import ruap.db.RuaData;
import ruap.exp.ruap03.modules.GeekyModule;

public class CommandPanelTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	private RuaData ruaData;
	private CommandPanel panel;

	@Before public void setUp() {
		MemoryDir.setFixedDir(tmp.getRoot().getPath());
		ruaData = new RuaData();
		// Every method called on this proxy returns the test's RuaData, whatever its arguments
		// are.
		RuapControl control = (RuapControl) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class[] { RuapControl.class }, new InvocationHandler() {
				public Object invoke(Object proxy, Method method, Object[] args) {
					return ruaData;
				}
			});
		panel = new CommandPanel(false, control, new Services());
		panel.setModules(Arrays.<RuaModule>asList(new ControlModule(), new GeekyModule()));
	}

	@After public void tearDown() {
		MemoryDir.setFixedDir(null);
	}

	/**
	 * Turns actions into their display texts, so lists can be compared with plain strings.
	 */
	private List<String> texts(List<Action> actions) {
		List<String> texts = new ArrayList<String>();
		for (Action a : actions)
			texts.add(a.getText());
		return texts;
	}

	@Test public void commandsMatchByPrefixAndAddAlwaysMatches() {
		// The query " LO", with a leading space and in upper case, still matches these three
		// actions, in this order.
		assertEquals(Arrays.asList("Increase volume", "Loop current song", "Loop the whole playlist"),
			texts(panel.listActions(" LO")));
		// "vol 80" narrows the list to the single action "Set volume".
		assertEquals(Arrays.asList("Set volume"), texts(panel.listActions("vol 80")));
		assertEquals("loop all", panel.listActions("loop a").get(0).getShortcut());
	}

	@Test public void oftenRunActionsComeFirst() {
		// Rankings are stored as strings; "2" ranks above "1".
		ruaData.ranking.setRanking("Loop the whole playlist", "2");
		ruaData.ranking.setRanking("Increase volume", "1");
		assertEquals(Arrays.asList("Loop the whole playlist", "Increase volume", "Loop current song"),
			texts(panel.rank(panel.listActions("lo"))));
	}
}
