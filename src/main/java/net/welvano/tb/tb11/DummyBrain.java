/*
 * A TalkBrain that ignores every message and always answers null.
 */
package net.welvano.tb.tb11;

public class DummyBrain implements TalkBrain {
	public String getOutput() {
		return null;
	}

	public void processInput(String msg) {
	}
}
