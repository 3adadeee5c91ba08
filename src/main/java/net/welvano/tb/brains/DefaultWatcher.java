/*
 * A Watcher that reports itself as not verbose, prints log messages to standard output with a
 * "[log] " prefix and ignores begin and done.
 */
package net.welvano.tb.brains;

public class DefaultWatcher extends Watcher {
	
	@Override
	public boolean isVerbose () {
		return false;
	}
	
	@Override
	public void log (Object message) {
		System.out.println("[log] "+message);
	}
	
	@Override
	public void begin (Object message) {}
	@Override
	public void done (Object message) {}
}
