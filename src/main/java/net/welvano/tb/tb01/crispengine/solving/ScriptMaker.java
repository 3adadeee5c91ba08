package net.welvano.tb.tb01.crispengine.solving;

import net.welvano.tb.common.Script;

/**
 * Supplies the examples of a task; may make a new script on each call.
 */
public interface ScriptMaker {
	
	/**
	 * May return null; SolverM's derived makers do so when an example cannot be converted.
	 */
	public Script makeScript ();
}
