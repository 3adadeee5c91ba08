package net.welvano.tb.brains;

import cytaren.util.Tree;

/**
 * True for things of the given type.
 */
public class TypeIs implements ThingPred {
	
	private String type;
	
	public TypeIs (String type) {
		this.type = type;
	}
	
	@Override
	public boolean check (Tree thing) {
		// The type test is DBThing's; the tree is wrapped anew on each call.
		return new DBThing(thing).typeIs(type);
	}
}
