/*
 * Exercises a Brain through MemoryDir.getBrain. Before each test, MemoryDir is pointed at a fresh
 * temporary folder, so brain files live there; after each test it is reset to null. One test
 * follows a question from unknown, to open question, to example, to a saved solution, to an
 * answer. The other shows that the additional info passed with a question picks between two
 * examples that share an input.
 */
package net.welvano.tb.brains;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Map;

import net.welvano.tb.tb01.crispengine.TBUtils;
import net.welvano.tb.tb01.crispengine.solving.Example;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import prophecy.common.MemoryDir;

public class BrainTest {
	
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	
	@Before public void setUp () {
		MemoryDir.setFixedDir(tmp.getRoot().getPath());
	}
	
	@After public void tearDown () {
		MemoryDir.setFixedDir(null);
	}
	
	/** ask unknown -> open question; answer -> example; solve -> solution.txt; ask again -> answer. */
	@Test public void askAnswerSolveAsk () {
		// The input is a database URL and the info names a user; the brain is to map them to a
		// password.
		String url = "jdbc:mysql://localhost/ican";
		Map<String,String> info = TBUtils.additionalInfos("user", "ican-local");
		Brain brain = MemoryDir.getBrain("mysql-pw");
		// An unknown input gives null and is kept as open question 0.
		assertNull(brain.ask(url, info));
		assertEquals(url, brain.getOpenQuestions().get(0).getString("input"));
		// Answering index 0 turns that question into the brain's single example.
		brain.answerOpenQuestion(0, "pw1");
		assertEquals(0, brain.getOpenQuestions().size());
		assertEquals(1, brain.getExamplesTree().size());
		assertTrue(brain.solve());
		// Solving writes solution.txt into the brain's folder, named "b." plus the brain name.
		assertTrue(new File(tmp.getRoot(), "b.mysql-pw/solution.txt").exists());
		assertEquals("pw1", MemoryDir.getBrain("mysql-pw").ask(url, info));
	}
	
	/** The additional info passed with a question reaches the solution. */
	@Test public void infoSelectsAnswer () {
		Brain brain = MemoryDir.getBrain("pw");
		Example a = new Example("url", "pw-a");
		a.additionalInfo.put("user", "a");
		Example b = new Example("url", "pw-b");
		b.additionalInfo.put("user", "b");
		brain.addExample(a);
		brain.addExample(b);
		// Both examples have the input "url", so only the "user" info can pick the answer.
		assertEquals("pw-b", brain.ask("url", TBUtils.additionalInfos("user", "b")));
		assertEquals("pw-a", brain.ask("url", TBUtils.additionalInfos("user", "a")));
	}
}
