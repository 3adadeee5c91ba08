/*
 * Checks DirectJava.checkSyntax: a valid one-line statement must parse silently, and a malformed
 * one must throw.
 */
package ma.ma01;

import bsh.ParseException;
import bsh.TokenMgrError;

import cytaren.util.XTestCase;

public class DirectJavaTest extends XTestCase {

	// --------------------------------------------------------------------------------------------------------------------------------------------------

	public void testCorrectSyntax() throws ParseException {
		DirectJava.checkSyntax("return true;");
	}

	// --------------------------------------------------------------------------------------------------------------------------------------------------

	public void testBadSyntax() {
		try {
			// The stray characters may be rejected by the tokenizer (TokenMgrError) rather than
			// the parser, so both count as success; fail is reached only if nothing was thrown.
			DirectJava.checkSyntax("return !#!!+-;");
			fail("no exception");
		} catch (ParseException | TokenMgrError e) {
			/* good */
		}
	}

	// --------------------------------------------------------------------------------------------------------------------------------------------------

}
