package net.welvano.tb.tb01.crispengine;

/**
 * Guesses the last output from data = in1, out1, ..., inN; null if it has no guess.
 */
public interface Computer {
	
	/**
	 * Null means no guess; Mixer then asks the next computer.
	 */
	public String compute (String[] data);
}
