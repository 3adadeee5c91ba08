/*
 * Abstract callbacks for progress messages; subclasses decide where messages go and whether
 * isVerbose holds.
 */
package net.welvano.tb.brains;

/**
 * Receives progress messages.
 */
public abstract class Watcher {
	
	public abstract boolean isVerbose ();
	public abstract void log (Object message);
	public abstract void begin (Object message);
	public abstract void done (Object message);
}
