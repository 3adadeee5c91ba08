/*
 * Detects tasks whose output is the start of the input, cut off at one separator character. When
 * all examples agree on that character, it tries sol_cutAfterSeparator with it.
 */
package net.welvano.tb.tb01.crispengine.solving;

import cytaren.util.Tree;

import java.util.HashSet;
import java.util.Set;

import net.welvano.tb.common.Script;
import net.welvano.tb.common.Solution;

public class trait_findOutputInInput extends Trait {

	@Override public void run() {
		Script s = makeScript();
		Set<String> seps = new HashSet();
		for (Example e : s.examples) {
			// An example whose input does not begin with its output stops the trait.
			if (!e.input.startsWith(e.output)) return;
			// An input equal to its output adds no separator but does not block the match.
			if (e.input.length() > e.output.length()) {
				seps.add("" + e.input.charAt(e.output.length()));
			}
		}
		// Example: ("ab,cd", "ab") and ("x,y", "x") both give ",", so that separator is used; two
		// different characters, or none at all, stop here.
		if (seps.size() != 1) return;
		String sep = seps.iterator().next();
		
		System.out.println("separator found");
		
		if (verbose()) log("separator found: " + sep);
		
		trySolution(new sol_cutAfterSeparator(sep));
	}

	public static class sol_cutAfterSeparator extends Solution {

		String separator;
		
		sol_cutAfterSeparator(String separator) {
			this.separator = separator;
		}
		
		public sol_cutAfterSeparator() {}

		/**
		 * Returns the text before the first separator, e.g. "ab,cd" becomes "ab", or the whole
		 * input when the separator is absent.
		 */
		@Override public String compute(String input) {
			int c = input.indexOf(separator);
			if (c >= 0) {
				return input.substring(0, c);
			} else {
				return input; 
			}
		}

		@Override public Tree toTree() {
			return new Tree(this).addUnquotedString(separator);
		}
		
		@Override public void fromTree(Tree tree) {
			separator = tree.getUnquotedString(0);
		}

	}

}
