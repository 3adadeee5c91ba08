/*
 * Checks that Tree prints parsed text back unchanged, also through the multi-line form, that
 * strings and keyed values read back, and that bad syntax fails.
 */
package cytaren.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class TreeTest {

    private static void roundTrip(String text) {
        Tree t = Tree.parse(text);
        assertEquals(text, t.toString());
        assertEquals(t, Tree.parse(t.toMultiLineString()));
    }

    @Test
    public void parseAndPrint() {
        roundTrip("rect(10, 20, 300, 200)");
        roundTrip("\"combobox items\"(x, 5)");
        roundTrip("a(b, key=\"two words\")");
        // Escapes for tab, quote, backslash and newline survive the round trip, and a name may
        // contain dots and $.
        roundTrip("net.welvano.tb.tb05.sol_addPrefix$x(\"tab\\t \\\"q\\\" back\\\\slash\\nline\")");
        Tree t = Tree.parse("a(b, key=\"two words\")");
        assertEquals("two words", t.getString("key"));
        assertEquals("b", t.getString(0));
        assertEquals("tab\t \"q\"", Tree.parse("x('tab\\t \"q\"')").getString(0));
        // A bare second word becomes a child, so "a b" equals a(b).
        assertEquals(new Tree("a", new Tree("b")), Tree.parse("a b"));
        // A tree with no name prints it as an empty quoted name.
        assertEquals("\"\"(x)", new Tree().add("x").toString());
    }

    @Test
    public void syntaxError() {
        assertFalse(Tree.canParse("a(b,"));
        try {
            Tree.parse("a(b,");
            fail();
        } catch (RuntimeException e) {
        }
    }
}
