/*
 * Measures wall-clock milliseconds since construction and logs them with a label.
 */
package ma.ma01;

import cytaren.util.Log;

/** Measures the milliseconds since it was made. */
public class MiniTimer {
	private final long start = System.currentTimeMillis();

	public long get() {
		return System.currentTimeMillis() - start;
	}

	public String doneReturn(String what) {
		// Example: after 250 ms, doneReturn("load") gives "load: 250 ms".
		return what + ": " + get() + " ms";
	}

	public void done(String what) {
		Log.info(doneReturn(what));
	}
}
