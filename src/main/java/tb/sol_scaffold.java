package tb;

import cytaren.util.Tree;

import net.welvano.tb.common.Solution;

/**
 * Puts the input into a fixed pattern: each {!} is replaced by the input, so "[{!}]" turns "x"
 * into "[x]".
 */
public class sol_scaffold extends Solution {
	
	private String pattern;
	
	public sol_scaffold () {}
	
	public sol_scaffold (String pattern) {
		this.pattern = pattern;
	}
	
	@Override
	public String compute (String input) {
		// Every {!} is replaced: "{!}-{!}" on "x" gives "x-x"; a pattern without {!} ignores the
		// input.
		return pattern.replace("{!}", input);
	}
	
	@Override
	public Tree toTree () {
		return new Tree(this).addString(pattern);
	}
	
	@Override
	public void fromTree (Tree tree) {
		pattern = tree.getString(0);
	}
}
