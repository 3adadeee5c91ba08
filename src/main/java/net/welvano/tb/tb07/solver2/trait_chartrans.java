/*
 * Looks for one character substitution that turns every script input into its output and, if
 * found, offers it to the solver as a sol_chartrans. Each input/output pair is compared position
 * by position; the first differing pair of characters is remembered, and any later difference must
 * repeat exactly that pair.
 */
package net.welvano.tb.tb07.solver2;

import net.welvano.tb.common.Script;
import net.welvano.tb.tb01.crispengine.solving.Trait;

import tb.sol_chartrans;

/**
	Ziemlich simpler Charaktertausch-Trait.
*/

public class trait_chartrans extends Trait {

	@Override
	public void run() {
		Script script = makeScript();
		
		if (verbose()) log("script length: " + script.length());
		
		// Both stay null until the first differing position; afterwards they hold the only
		// substitution still allowed.
		Character fromChar = null;
		Character toChar = null;
		
		for (int i = 0; i < script.length(); i++) {
			
			String input = script.getInput(i);
			String output = script.getOutput(i);
			
			int inputLength = input.length();
			
			if (inputLength != output.length()) {
				log("fail, different length of input and output");
				return;
			}
			
			for (int j = 0; j < inputLength; j++) {
				char inputChar = input.charAt(j);
				char outputChar = output.charAt(j);
				
				if (inputChar != outputChar) {
					// Example: "abca" to "xbcx" differs twice with the same pair a to x and
					// passes, while "ab" to "xy" fails at the second position.
					if (fromChar != null) {
						if (!(fromChar.equals(inputChar) && toChar.equals(outputChar))) {
							log("fail, too many differences");
							return;
						}
					}
					fromChar = inputChar;
					toChar = outputChar;
				}
			}
		}
		
		// If no position ever differed, no solution is tried.
		if (fromChar != null) {
			if (verbose()) log("trying solution " + fromChar + toChar);
			solver.trySolution(new sol_chartrans(fromChar, toChar));
		}
		
	}

}
