/*
 * Checks that parseSnippetID accepts an ID with or without a leading '#', that isSnippetID rejects
 * non-digits after the '#', and that a non-numeric ID throws IllegalArgumentException.
 */
package net.welvano.tb.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class SnippetUtilTest {
	@Test
	public void parsesWithAndWithoutHash() {
		assertEquals(123, SnippetUtil.parseSnippetID("#123"));
		assertEquals(123, SnippetUtil.parseSnippetID("123"));
		assertFalse(SnippetUtil.isSnippetID("#12a"));
	}

	@Test(expected = IllegalArgumentException.class)
	public void badIDThrows() {
		SnippetUtil.parseSnippetID("calc");
	}
}
