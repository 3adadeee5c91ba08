package net.welvano.tb.tb01.crispengine.solving;

import net.welvano.tb.common.Script;

/**
 * Derives a new script from a given one.
 */
public interface ScriptTransformer {
	
	public Script transform (Script script);
}
