/*
 * A Brain over a folder uses SolverMToSolver around solver2 to learn that 'l' becomes 'x'. A
 * second Brain over the same folder then answers "ale" with "axe", so the solution must have been
 * stored in the folder. A generic example with the placeholder <word1> expands into ten concrete
 * examples of lower-case words followed by "!".
 */
package net.welvano.tb.tb07;

import static org.junit.Assert.*;

import java.io.File;

import net.welvano.tb.brains.Brain;
import net.welvano.tb.brains.ExampleTree;
import net.welvano.tb.brains.MemoryBrain;
import net.welvano.tb.common.Script;
import net.welvano.tb.tb01.crispengine.solving.Example;
import net.welvano.tb.tb07.solver2.solver2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SolverMToSolverTest {
	
	@Rule public TemporaryFolder folder = new TemporaryFolder();
	
	/** The solver tree is read back from the config, and the solution from the brain's files. */
	@Test public void brainSolvesWithSolver2AndKeepsTheSolution () {
		File dir = new File(folder.getRoot(), "b.chars");
		Brain brain = new Brain(dir);
		brain.setSolver(new SolverMToSolver(new solver2()));
		brain.addExamples(new Script("hello", "hexxo", "lol", "xox"));
		assertTrue(brain.solve());
		// A new Brain object on the same folder, so the answer comes from the stored files.
		assertEquals("axe", new Brain(dir).ask("ale"));
	}
	
	@Test public void genericExampleExpands () {
		Brain brain = new MemoryBrain();
		ExampleTree e = new ExampleTree(new Example("<word1>", "<word1>!"));
		e.setBool("generic", true);
		brain.addExample(e);
		Script script = brain.makeScript();
		assertEquals(10, script.length());
		// Each expansion puts the same word into input and output.
		for (Example x : script) assertTrue(x.input.matches("[a-z]+") && x.output.equals(x.input + "!"));
	}
}
