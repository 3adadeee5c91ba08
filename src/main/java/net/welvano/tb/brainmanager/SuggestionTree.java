/*
 * Wraps a stored thing of type "InputSuggestion" that holds one remembered question under "text";
 * the Tree constructor reads an existing one.
 */
package net.welvano.tb.brainmanager;

import cytaren.util.Tree;

import net.welvano.tb.brains.DBThing;

public class SuggestionTree extends DBThing {
	static public final String INPUT_SUGGESTION = "InputSuggestion";
	
	public SuggestionTree(String text) {
		super(INPUT_SUGGESTION);
		setText(text);
	}

	public SuggestionTree(Tree tree) {
		super(tree);
	}

	public void setText(String text) {
		tree.setString("text", text);
	}

	public String getText() {
		return tree.getString("text");
	}
}
