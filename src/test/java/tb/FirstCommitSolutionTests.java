package tb;

import net.welvano.tb.tb10.TestToLua;
import net.welvano.tb.tb10.test_sol_lua;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;
import org.junit.runners.Suite.SuiteClasses;

/** The first commit's solution tests, which live in src/main/java. */
@RunWith(Suite.class)
@SuiteClasses({ TestToLua.class, test_sol_lua.class })
public class FirstCommitSolutionTests {
}
