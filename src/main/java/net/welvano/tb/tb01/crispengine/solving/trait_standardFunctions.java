/*
 * Puts four fixed solutions into circulation through trait_fixedObjects: sol_id, sol_len,
 * sol_spacesOnly and sol_concat. The three nested ones hold no state, so their trees are empty.
 * main is a manual check that prints the spaces-only result.
 */
package net.welvano.tb.tb01.crispengine.solving;

import cytaren.util.Lizt;
import cytaren.util.Tree;

import java.util.Map;

import net.welvano.tb.common.Solution;
import net.welvano.tb.tb01.crispengine.Solution2;

import tb.sol_id;

public class trait_standardFunctions extends trait_fixedObjects {

	public trait_standardFunctions() {
		super(Lizt.of((Object) 
				new sol_id(),
				new sol_len(),
				new sol_spacesOnly(),
				new sol_concat()
				));
	}
	
	public static void main(String[] args) {
		// Prints the two spaces of "abc def ghi" between asterisks.
		System.out.println("*" + new sol_spacesOnly().compute("abc def ghi") + "*");
	}
	
	public static class sol_spacesOnly extends Solution {

		@Override public String compute(String input) {
			// Removes every character except the space, e.g. "a b" becomes " ".
			return input.replaceAll("[^ ]", "");
		}

		@Override public Tree toTree() {return new Tree(this);}
		@Override public void fromTree(Tree tree) {}

	}
	

	
	public static class sol_len extends Solution {
		
		@Override public String compute(String input) {
			// Returns the length in decimal, e.g. "" gives "0".
			return String.valueOf(input.length());
		}

		@Override public Tree toTree() {return new Tree(this);}
		@Override public void fromTree(Tree tree) {}

	}
	
	public static class sol_concat extends Solution2 {

		/**
		 * Returns the first argument unchanged and ignores the map.
		 */
		@Override public String compute(String input, Map<String, String> inputs) {
			return input;
		}

		@Override public Tree toTree() {return new Tree(this);}
		@Override public void fromTree(Tree tree) {}
	}

}
