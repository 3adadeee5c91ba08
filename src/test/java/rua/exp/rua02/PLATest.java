package rua.exp.rua02;

import static org.junit.Assert.*;

import cytaren.util.Lizt;
import cytaren.util.Tree;

import net.welvano.tb.tb01.crispengine.defuzz.Defuzz1;
import net.welvano.tb.tb01.crispengine.solving.CTask;
import net.welvano.tb.tb01.crispengine.solving.SolverChain;
import net.welvano.tb.tb01.crispengine.solving.SolverM;
import net.welvano.tb.tb01.crispengine.solving.StandardTraits;

import org.junit.Test;

import rua.exp.rua02.ui.PagesPanel2;

public class PLATest {

	/** A standard page as PLA.pageToTree stores it, solved the way PLA.solveImpl does. */
	@Test public void solvesAStandardPage () {
		Tree grid = new Tree().addUnquotedString("2").addUnquotedString("4").addUnquotedString("3").addUnquotedString("6");
		Tree page = new Tree("conversion-example").add("name", "double").add("inputDimensions", 1).add("boxHeight", 1).add("grid", grid);
		CTask task = Defuzz1.defuzz(new PagesPanel2.Page(page).getScript(), "double");
		SolverM solver = new SolverChain(Lizt.of(task), new StandardTraits(), false).iterator().next();
		solver.run();
		assertTrue(solver.solved());
		assertEquals("10", solver.getSolution().compute("5"));
	}
}
