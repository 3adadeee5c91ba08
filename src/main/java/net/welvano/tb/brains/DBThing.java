/*
 * Wraps one thing's tree, reading th_id (0 when absent), th_type and th_comment (empty when
 * absent). getTree and toTree return the wrapped tree itself, so edits through the setters go
 * straight into it.
 */
package net.welvano.tb.brains;

import cytaren.util.ObjectUtil;
import cytaren.util.ToTree;
import cytaren.util.Tree;

public class DBThing implements ToTree {
	
	protected Tree tree;
	
	public DBThing (Tree tree) {
		this.tree = tree;
	}
	
	public DBThing (String type) {
		tree = new Tree();
		setType(type);
	}
	
	public void setType (String type) {
		tree.setString(Brain.TH_TYPE, type);
	}
	
	public int getID () {
		return tree.getInt(Brain.TH_ID, 0);
	}
	
	public String getType () {
		return tree.getString(Brain.TH_TYPE);
	}
	
	public Tree getTree () {
		return tree;
	}
	
	@Override
	public Tree toTree () {
		return tree;
	}

	/**
	 * Inspects the th_type property and returns true if it is equal to type.
	 */
	public boolean typeIs (String type) {
		return ObjectUtil.equals(type, getType());
	}
	
	public String getComment () {
		return tree.getString(Brain.TH_COMMENT, "");
	}
	
	public void setComment (String comment) {
		tree.setString(Brain.TH_COMMENT, comment);
	}
}
