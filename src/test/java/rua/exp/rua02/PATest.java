/*
 * Checks that PA.compute infers a mapping from an input/output pair higher in the grid: 2→4 means
 * 3→6 (doubling), and a→c means x→z (two letters on).
 */
package rua.exp.rua02;

import static org.junit.Assert.*;

import org.junit.Test;

public class PATest {

	@Test public void guessesTheLastOutputFromThePairsAbove () {
		Grid grid = new Grid();
		grid.make();
		grid.setText(0, "2");
		grid.setText(1, "4");
		grid.setText(2, "3");
		assertEquals("6", PA.compute(grid, 2));
		grid.setText(0, "a");
		grid.setText(1, "c");
		grid.setText(2, "x");
		assertEquals("z", PA.compute(grid, 2));
	}
}
