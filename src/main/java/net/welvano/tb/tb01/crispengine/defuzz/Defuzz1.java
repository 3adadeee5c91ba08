package net.welvano.tb.tb01.crispengine.defuzz;

import net.welvano.tb.common.Script;
import net.welvano.tb.tb01.crispengine.solving.CTask;
import net.welvano.tb.tb01.crispengine.solving.ScriptMaker;

/**
 * Turns the examples a user gave into a task.
 */
public class Defuzz1 {
	
	/**
	 * A script without examples gives no task, as any solution would pass it.
	 */
	public static CTask defuzz (final Script script, String name) {
		if (script.length() == 0) throw new IllegalArgumentException("No examples: " + name);
		return new CTask(name, new ScriptMaker() {
			// Returns the same Script object every time, so candidates are always checked on the
			// user's examples, including any later changes to them.
			@Override public Script makeScript() {return script;}
		});
	}
}
