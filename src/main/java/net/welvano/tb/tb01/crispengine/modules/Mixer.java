/*
 * Tries the given computers in argument order and returns the first non-null guess, so earlier
 * computers take priority; with no computers, or only null guesses, the result is null.
 */
package net.welvano.tb.tb01.crispengine.modules;

import net.welvano.tb.tb01.crispengine.Computer;

/**
 * The guess of the first computer that has one.
 */
public class Mixer implements Computer {
	
	private Computer[] computers;
	
	public Mixer (Computer... computers) {
		this.computers = computers;
	}
	
	@Override
	public String compute (String[] data) {
		for (Computer computer : computers) {
			String result = computer.compute(data);
			if (result != null) return result;
		}
		return null;
	}
}
