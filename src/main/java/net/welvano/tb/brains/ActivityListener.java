/*
 * Callbacks that a Brain calls when a named activity, such as solving, starts and ends.
 */
package net.welvano.tb.brains;

public interface ActivityListener {
	
	public void activityStarted (String activity);
	public void activityDone (String activity);
}
