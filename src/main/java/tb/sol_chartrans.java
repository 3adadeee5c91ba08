package tb;

import cytaren.util.Tree;

import net.welvano.tb.common.Solution;

/**
 * Replaces every occurrence of one character with another; e.g. a to x turns "aba" into "xbx".
 */
public class sol_chartrans extends Solution {
	
	private char from, to;
	
	public sol_chartrans () {}
	
	public sol_chartrans (Character from, Character to) {
		this.from = from;
		this.to = to;
	}
	
	@Override
	public String compute (String input) {
		return input.replace(from, to);
	}
	
	@Override
	public Tree toTree () {
		// Each char is stored as a one-character string; fromTree reads back the first character
		// of each.
		return new Tree(this).addString("" + from).addString("" + to);
	}
	
	@Override
	public void fromTree (Tree tree) {
		from = tree.getString(0).charAt(0);
		to = tree.getString(1).charAt(0);
	}
}
