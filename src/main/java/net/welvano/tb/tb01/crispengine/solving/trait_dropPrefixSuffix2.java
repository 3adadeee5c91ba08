/*
 * Computes the prefix and suffix shared by all outputs. If either is non-empty, it gives the
 * solver a pair through tryBuilder: a sol_dropPrefixSuffix that strips them and a
 * sol_addPrefixSuffix that puts them back.
 */
package net.welvano.tb.tb01.crispengine.solving;

import cytaren.util.Tree;

import net.welvano.tb.common.Script;
import net.welvano.tb.common.Solution;
import net.welvano.tb.tb01.crispengine.TBUtils;

import tb.sol_dropPrefixSuffix;

public class trait_dropPrefixSuffix2 extends Trait {

	@Override public void run() {
		Script script = makeScript();
		// At least two examples are needed, otherwise the whole output would count as both prefix
		// and suffix.
		if (script.length() < 2) return;
		
		String pre = script.getOutput(0);
		String suf = pre;
		// Example: outputs "<b>x</b>" and "<b>yy</b>" give prefix "<b>" and suffix "</b>".
		for (int i = 1; i < script.length(); i++) {
			pre = TBUtils.commonPrefix(pre, script.getOutput(i));
			suf = TBUtils.commonSuffix(suf, script.getOutput(i));
		}
		
		if (verbose()) log("output prefix/suffix: " + pre + " " + suf);
		if (pre.length() == 0 && suf.length() == 0) return;
		solver.tryBuilder(new sol_dropPrefixSuffix(pre, suf), new sol_addPrefixSuffix(pre, suf));
	}

	/**
	 * Wraps its input between fixed text, e.g. pre "<b>" and suf "</b>" turn "x" into "<b>x</b>".
	 * toTree writes pre then suf as unquoted strings, and fromTree reads them back in that order.
	 */
	public static class sol_addPrefixSuffix extends Solution {

		String pre, suf;
		public sol_addPrefixSuffix() {}
		sol_addPrefixSuffix(String pre, String suf) {
			this.pre = pre;
			this.suf = suf;
		}
		
		@Override public String compute(String input) {return pre + input + suf;}
		
		@Override public Tree toTree() {
			return new Tree(this).addUnquotedString(pre).addUnquotedString(suf);
		}
		
		@Override public void fromTree(Tree tree) {
			pre = tree.getUnquotedString(0);
			suf = tree.getUnquotedString(1);
		}

	}

}
