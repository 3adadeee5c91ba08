package tb;

import cytaren.util.Tree;

import net.welvano.tb.common.Solution;

/**
 * Strips a prefix and a suffix; null if the input lacks either. E.g. "<" and ">" turn "<ab>" into
 * "ab".
 */
public class sol_dropPrefixSuffix extends Solution {
	
	private String pre, suf;
	
	public sol_dropPrefixSuffix () {}
	
	/**
	 * Either part may be empty; an empty prefix matches every input.
	 */
	public sol_dropPrefixSuffix (String pre, String suf) {
		this.pre = pre;
		this.suf = suf;
	}
	
	@Override
	public String compute (String input) {
		// The two must not overlap, so "<>" is the shortest input "<" and ">" accept.
		if (input.length() < pre.length() + suf.length() || !input.startsWith(pre) || !input.endsWith(suf))
			return null;
		// E.g. "<ab>" gives substring(1, 3) = "ab", and "<>" gives the empty string.
		return input.substring(pre.length(), input.length() - suf.length());
	}
	
	@Override
	public Tree toTree () {
		// pre is child 0 and suf child 1, the order fromTree reads.
		return new Tree(this).addString(pre).addString(suf);
	}
	
	@Override
	public void fromTree (Tree tree) {
		pre = tree.getString(0);
		suf = tree.getString(1);
	}
}
