/*
 * Detects tasks whose output is the tail of the input after one separator character, and tries
 * sol_suffix when all examples agree on that character.
 */
package net.welvano.tb.tb01.crispengine.solving;

import cytaren.util.Tree;

import java.util.HashSet;
import java.util.Set;

import net.welvano.tb.common.Script;
import net.welvano.tb.common.Solution;

public class trait_suffixAfterSep extends Trait {

	@Override public void run() {
		Script s = makeScript();
		
		Set<Character> seps = new HashSet<Character>();
		for (Example e : s.examples) {
			// The output must end the input and be strictly shorter; otherwise no character
			// precedes the tail.
			if (!e.input.endsWith(e.output) || e.input.length() == e.output.length()) return;
			
			// Example: ("a/b/c", "c") gives '/'.
			seps.add(e.input.charAt(e.input.length() - e.output.length() - 1));
		}
		if (seps.size() != 1) return;
		char sep = seps.iterator().next();
		
		trySolution(new sol_suffix("" + sep));
	}
	
	public static class sol_suffix extends Solution {
		String sep;
		public sol_suffix() {}
		sol_suffix (String sep) {this.sep = sep;}
		/**
		 * Example: "x-y-z" gives "z"; skipping idx + 1 treats the separator as one character.
		 */
		@Override public String compute(String input) {
			int idx = input.lastIndexOf(sep);
			// Uses the last separator and returns null when there is none.
			return (idx < 0) ? null : input.substring(idx + 1);
		}
		@Override public Tree toTree() {
			return new Tree(this).addUnquotedString(sep);
		}
		@Override public void fromTree(Tree tree) {
			sep = tree.getUnquotedString(0);
		}
	}

}
