package net.welvano.tb.common;

import cytaren.util.FromTree;
import cytaren.util.ToTree;
import cytaren.util.Tree;

/**
 * An object stored as a tree named after its class; subclasses with settings override both
 * methods.
 */
public abstract class PersistentObject implements ToTree, FromTree {
	
	@Override
	public Tree toTree () {
		// Has no settings of its own; subclasses add theirs.
		return new Tree(this);
	}
	
	/**
	 * Nothing to restore by default.
	 */
	@Override
	public void fromTree (Tree tree) {}
}
