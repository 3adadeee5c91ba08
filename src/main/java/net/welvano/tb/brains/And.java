/*
 * Checks a thing against each predicate in the given order and stops at the first one that rejects
 * it, so later predicates are not evaluated; with no predicates, every thing passes.
 */
package net.welvano.tb.brains;

import cytaren.util.Tree;

/**
 * True if all predicates are true.
 */
public class And implements ThingPred {
	
	private ThingPred[] predicates;
	
	public And (ThingPred... predicates) {
		this.predicates = predicates;
	}
	
	@Override
	public boolean check (Tree thing) {
		for (ThingPred pred: predicates) {
			if ( ! pred.check(thing)) return false;
		}
		return true;
	}
}
