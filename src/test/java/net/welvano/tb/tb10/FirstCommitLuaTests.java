package net.welvano.tb.tb10;

import ma.ma01.DirectJavaTest;

import net.welvano.tb.tb11.PitcherCoreTest;
import net.welvano.tb.tb11.TestPersonalities;
import net.welvano.tb.tb11.TestPitcherCoreBug;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Suite;
import org.junit.runners.Suite.SuiteClasses;

/** The first commit's Lua tests that need no snippet server. */
@RunWith(Suite.class)
@SuiteClasses({ TestLuaTimeOutSandbox.class, PitcherCoreTest.class, TestPitcherCoreBug.class, DirectJavaTest.class,
		FirstCommitLuaTests.LuaCookies.class })
public class FirstCommitLuaTests {
	/** The one test of TestPersonalities that loads no snippet. */
	public static class LuaCookies {
		/**
		 * Wrapping the one method lets the suite run it without the rest of TestPersonalities.
		 */
		@Test
		public void testLuaCookies() {
			new TestPersonalities().testLuaCookies();
		}
	}
}
