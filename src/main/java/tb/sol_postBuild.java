/*
 * Chains two solutions: the input goes through first, and its result goes through after, with a
 * null from first ending the chain as null.
 */
package tb;

import cytaren.util.Tree;

import net.welvano.tb.common.Solution;
import net.welvano.tb.tb01.crispengine.TBUtils;

/**
 * Runs first, then after on its result: after(first(input)). Null from first gives null.
 */
public class sol_postBuild extends Solution {
	
	private Solution after, first;
	
	public sol_postBuild () {}
	
	public sol_postBuild (Solution after, Solution first) {
		this.after = after;
		this.first = first;
	}
	
	@Override
	public String compute (String input) {
		String s = first.compute(input);
		return s == null ? null : after.compute(s);
	}
	
	@Override
	public Tree toTree () {
		// The child order here, after and then first, must match fromTree, which reads after from
		// child 0 and first from child 1.
		return new Tree(this).add(after.toTree()).add(first.toTree());
	}
	
	@Override
	public void fromTree (Tree tree) {
		after = TBUtils.solutionFromTree(tree.get(0));
		first = TBUtils.solutionFromTree(tree.get(1));
	}
}
