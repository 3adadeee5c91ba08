/*
 * Infers a whole-number factor from the first example when both sides look like integers, and
 * tries a solution that multiplies by it.
 */
package net.welvano.tb.tb01.crispengine.solving;

import cytaren.util.Tree;

import net.welvano.tb.common.Script;
import net.welvano.tb.common.Solution;
import net.welvano.tb.tb01.crispengine.C;

public class trait_math extends Trait {
	@Override public void run() {
		Script s = makeScript();
		Example e = s.get(0);
		
		if (C.isProbablyInteger(e.input) && C.isProbablyInteger(e.output)) {
			long i1 = C.toNumber(e.input);
			long i2 = C.toNumber(e.output);
			if (i1 == 0) return; // no factor can be derived from an input of zero
			
			// Integer division truncates, so the check below drops inexact ratios: input 4, output
			// 10 gives fac 2 and 4*2=8, so nothing is tried; input 4, output 12 gives fac 3, which
			// is tried.
			long fac = i2 / i1;
			
			if (i1*fac == i2)
				trySolution(new sol_fixedFactor(fac));
		}
		
	}
	
	public static class sol_fixedFactor extends Solution {

		private long factor;
		
		public sol_fixedFactor() {}
		
		public sol_fixedFactor(long factor) {
			this.factor = factor;
		}
		
		/**
		 * Java long multiplication wraps silently on overflow, so very large inputs give a wrapped
		 * product.
		 */
		@Override public String compute(String input) {
			long i1 = C.toNumber(input);
			long i2 = i1 * factor;
			return C.toString(i2);
		}
		
		@Override public Tree toTree() {return new Tree(this).add(factor);}
		public void fromTree(Tree tree) {
			this.factor = tree.getLong(0);
		}
		
	}

}
