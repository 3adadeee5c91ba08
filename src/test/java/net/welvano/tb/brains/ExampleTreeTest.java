/*
 * Round-trips examples and scripts through the tree text form. An Example with quotes, a newline,
 * a second input and extra info must print the same after parsing. A script set on one MemoryBrain
 * must be rebuilt unchanged by another that only gets the examples tree text.
 */
package net.welvano.tb.brains;

import static org.junit.Assert.*;

import cytaren.util.Tree;

import net.welvano.tb.common.Script;
import net.welvano.tb.tb01.crispengine.solving.Example;

import org.junit.Test;

public class ExampleTreeTest {
	
	@Test public void exampleRoundTrip () {
		Example e = new Example("a \"b\"\n", new String[] {"x"}, "c, d");
		e.additionalInfo.put("user", "u");
		String text = new ExampleTree(e).toString();
		Example e2 = new ExampleTree(Tree.parse(text)).getExample();
		assertEquals(e.toString(), e2.toString());
		// The second input of the array comes back as the "input2" entry of additionalInfo.
		assertEquals("x", e2.additionalInfo.get("input2"));
	}
	
	@Test public void scriptRoundTripThroughBrain () {
		Script s = new Script("in1", "out1", "(in2)", "out=2");
		Brain brain = new MemoryBrain();
		brain.setScript(s);
		Brain reread = new MemoryBrain();
		// Copies through text: reread's examples persistence stores the parsed tree of brain's
		// printed examples tree.
		reread.getPersistence(Brain.examples_txt).store(Tree.parse(brain.getExamplesTree().toString()));
		assertEquals(s.toString(), reread.makeScript().toString());
	}
}
