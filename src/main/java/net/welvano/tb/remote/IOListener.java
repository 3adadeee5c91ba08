/*
 * Callback pair that ServerConnection invokes around snippet loads that go past the memory cache,
 * passing the same message to start and done.
 */
package net.welvano.tb.remote;

public interface IOListener {
	void ioTaskStarted(String msg);

	void ioTaskDone(String msg);	
}
