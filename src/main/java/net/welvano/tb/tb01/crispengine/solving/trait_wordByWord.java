/*
 * Reduces a task to a task on single words. For each of four separators, tried in order, it checks
 * that every example splits into the same number of pieces on both sides, with at least two pieces
 * in some example. It then subsolves a script of aligned word pairs and, on success, tries
 * sol_wordByWord with that separator and the word solution.
 */
package net.welvano.tb.tb01.crispengine.solving;

import cytaren.util.StringUtil;
import cytaren.util.Tree;

import net.welvano.tb.common.Script;
import net.welvano.tb.common.Solution;
import net.welvano.tb.tb01.crispengine.TBUtils;

public class trait_wordByWord extends Trait {
	
	@Override public void run() {
		Script script = makeScript();
		trySeparator(script, ", ");
		trySeparator(script, " ");
		trySeparator(script, "\r\n");
		trySeparator(script, "\n");
	}
	
	/**
	 * Example with " ": ("a b", "A B") splits into 2 and 2, maxwc is 2, and the subtask script
	 * holds ("a", "A") and ("b", "B").
	 */
	private void trySeparator(Script script, final String sep) {
		int maxwc = 0;
		for (Example ex : script) {
			int wc1 = TBUtils.split(ex.input, sep).length;
			int wc2 = TBUtils.split(ex.output, sep).length;
			if (wc1 != wc2) return;
			maxwc = Math.max(maxwc, wc1);
		}
		
		// When every example is a single word, splitting gives nothing new.
		if (maxwc < 2) return;
		
		if (verbose()) log("Trying separator: " + sep);
		
		Solution sol = subsolve("wordByWord", new ScriptTransformer() {
			// The transformer works on the script it is handed, which is this trait's cached
			// script.
			@Override public Script transform(Script script) {
				Script wordScript = new Script();
				for (Example ex : script) {
					String[] w1 = TBUtils.split(ex.input, sep);
					String[] w2 = TBUtils.split(ex.output, sep);
					for (int i = 0; i < w1.length; i++) {
						wordScript.example(w1[i], w2[i]);
					}
				}
				return wordScript;
			}
		});
		
		if (sol != null) trySolution(new sol_wordByWord(sep, sol));
	}

	public static class sol_wordByWord extends Solution {

		String separator;
		Solution wordSolution;
		
		public sol_wordByWord() {}
		
		sol_wordByWord (String separator, Solution wordSolution) {
			this.separator = separator;
			this.wordSolution = wordSolution;
		}
		
		/**
		 * Any word that maps to null makes the whole result null.
		 */
		@Override public String compute(String input) {
			String[] w1 = TBUtils.split(input, separator);
			String[] w2 = new String[w1.length];
			
			for (int i = 0; i < w1.length; i++) {
				w2[i] = wordSolution.compute(w1[i]);
				if (w2[i] == null) return null;
			}
			
			return StringUtil.join(separator, w2);
		}
		
		/**
		 * The separator is stored under key "sep" and the word solution as child 0, which is where
		 * fromTree reads them back.
		 */
		@Override public Tree toTree() {
			return new Tree(this)
					.setString("sep", separator)
					.add(wordSolution.toTree());
		}
		
		@Override public void fromTree(Tree tree) {
			separator = tree.getString("sep");
			wordSolution = TBUtils.solutionFromTree(tree.get(0));
		}
		
	}
	
}
