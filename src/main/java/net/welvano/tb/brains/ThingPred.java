package net.welvano.tb.brains;

import cytaren.util.Tree;

/**
 * A condition on a thing tree.
 */
public interface ThingPred {
	
	/**
	 * Accepts every thing, null included.
	 */
	public static final ThingPred TRUE = new ThingPred() {
		@Override
		public boolean check (Tree thing) {
			return true;
		}
	};
	
	public boolean check (Tree thing);
}
