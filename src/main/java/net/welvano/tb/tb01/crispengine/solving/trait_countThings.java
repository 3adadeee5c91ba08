/*
 * Handles tasks whose outputs are counts. If every output is an integer from 0 to 1000, it
 * collects each character found in any input. For each of them tryChar proposes a solution that
 * counts that character, but only when the count matches every example. The nested sol_countChar
 * keeps the character as a string for its tree form.
 */
package net.welvano.tb.tb01.crispengine.solving;

import cytaren.util.StringUtil;
import cytaren.util.Tree;

import java.util.HashSet;
import java.util.Set;

import net.welvano.tb.common.Script;
import net.welvano.tb.common.Solution;

public class trait_countThings extends Trait {
	@Override public void run() {
		log(solver.task.name);
		Script script = makeScript();
		if (!isNumbers(script)) return;
		if (verbose()) log("all numbers!");
		// Example: inputs "a b" and "bb" give the set {a, space, b}.
		Set<Character> charset = new HashSet<Character>();
		for (Example x : script.examples) {
			if (verbose()) log("input: " + x.input);
			for (int i = 0; i < x.input.length(); i++) charset.add(x.input.charAt(i));
		}
		for (Character ch : charset) tryChar(ch, script);
	}
	
	/**
	 * Returns on the first mismatch; a character matching every example is tried as the solution.
	 */
	private void tryChar(char ch, Script script) {
		for (Example x : script.examples) {
			int count = countChar(ch, x.input);
			// Example: for 'b' with examples ("a b", "1") and ("bb", "2") both counts match, so
			// sol_countChar("b") is tried.
			if (count != Integer.valueOf(x.output)) return;
		}
		trySolution(new sol_countChar("" + ch));
	}

	/**
	 * Stores the character as a one-character string for toTree and fromTree; compute uses only
	 * its first char.
	 */
	public static class sol_countChar extends Solution {
		String ch;
		public sol_countChar() {}
		sol_countChar(String ch) {this.ch = ch;}
		@Override public String compute(String input) {return String.valueOf(countChar(ch.charAt(0), input));}
		@Override public Tree toTree() {return new Tree(this).addString(ch);}
		@Override public void fromTree(Tree tree) {ch = tree.getString(0);}
	}

	private static int countChar(char ch, String s) {
		int count = 0;
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) == ch) count++;
		}
		return count;
	}
	/**
	 * An empty script passes, and isInteger is checked before Integer.valueOf parses each output.
	 */
	private boolean isNumbers(Script script) {
		for (Example x : script.examples) {
			if (!StringUtil.isInteger(x.output)) return false;
			int n = Integer.valueOf(x.output);
			if (n < 0 || n > 1000) return false;
		}
		return true;
	}
}
