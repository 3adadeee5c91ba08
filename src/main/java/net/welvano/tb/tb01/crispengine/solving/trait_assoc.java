/*
 * Trains one sol_assoc on every example of the task's script and tries it as a single candidate.
 */
package net.welvano.tb.tb01.crispengine.solving;

import net.welvano.tb.common.Script;

import tb.sol_assoc;

public class trait_assoc extends Trait {
	
	public void run() {
		Script script = makeScript();
		sol_assoc sol = new sol_assoc();
		for (Example e : script) sol.learn(e);
		trySolution(sol);
	}

}
