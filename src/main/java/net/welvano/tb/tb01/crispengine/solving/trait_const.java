/*
 * Tries a constant solution built from the first example's output; an empty script yields no
 * attempt.
 */
package net.welvano.tb.tb01.crispengine.solving;

import net.welvano.tb.common.Script;

import tb.sol_const;

public class trait_const extends Trait {
	
	public void run() {
		Script script = makeScript();
		
		if (script.examples.size() == 0) return;
		
		trySolution(new sol_const(script.examples.get(0).output));
	}

}
