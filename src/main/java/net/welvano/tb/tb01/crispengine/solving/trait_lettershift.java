/*
 * Derives a shift from the first example by turning its input and output into numbers with
 * C.letterToInt, then tries a solution that applies the same shift.
 */
package net.welvano.tb.tb01.crispengine.solving;

import cytaren.util.Tree;

import net.welvano.tb.common.Script;
import net.welvano.tb.common.Solution;
import net.welvano.tb.tb01.crispengine.C;

public class trait_lettershift extends Trait {
	@Override public void run() {
		Script s = makeScript();
		Example e = s.get(0);
		int v1 = C.letterToInt(e.input);
		int v2 = C.letterToInt(e.output);
		// Example: if C maps the input to 2 and the output to 5, delta is 3 and each later input
		// is moved up by 3.
		int delta = v2 - v1;
		trySolution(new sol_lettershift(delta));
	}
	
	public static class sol_lettershift extends Solution {
		private int shift;
		
		public sol_lettershift(int shift) {
			this.shift = shift;
		}
		
		@Override public String compute(String input) {
			int v = C.letterToInt(input);
			v = v + shift;
			return C.intToLetter(v);
		}
		
		@Override public Tree toTree() {return new Tree(this).addInt(shift);}
		/**
		 * Reads the shift that toTree writes at index 0.
		 */
		public sol_lettershift(Tree tree) {
			this.shift = tree.getInt(0);
		}
			
	}

}
