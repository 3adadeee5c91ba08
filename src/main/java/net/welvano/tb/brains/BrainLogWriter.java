package net.welvano.tb.brains;

import cytaren.util.Tree;

/**
 * Receives log entries for the brain's changes.
 */
public interface BrainLogWriter {
	
	/**
	 * This method should not throw an exception.
	 */
	public void log (Tree item);
}
