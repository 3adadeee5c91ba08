/*
 * Checks how ArgsUtil and Arguments read "-name value" pairs and bare flags, including the error
 * for a missing mandatory option.
 */
package prophecy.t.t02;

import static org.junit.Assert.*;

import org.junit.Test;

import cytaren.util.Tree;

public class ArgsUtilTest {

    @Test
    public void optionsWithAndWithoutValue() {
        // "-port" is followed by "80" and takes it as its value; "-v" has no value after it and
        // becomes a true flag.
        Tree options = ArgsUtil.toTree(new String[] {"-port", "80", "-v"});
        assertEquals("80", options.getString("port"));
        assertTrue(options.getBool("v"));
        Arguments arguments = new Arguments(new String[] {"-port", "80", "-v"});
        // The 0 is only the fallback value, used when "port" is absent.
        assertEquals(80, arguments.getInt("port", 0));
        assertEquals("80", arguments.getMandatory("port"));
    }

    @Test(expected = RuntimeException.class)
    public void missingMandatoryArgument() {
        // getMandatory throws a RuntimeException when the option is absent.
        new Arguments(new String[] {"-v"}).getMandatory("port");
    }
}
