package net.welvano.tb.tb01.crispengine.modules;

import net.welvano.tb.tb01.crispengine.C;
import net.welvano.tb.tb01.crispengine.Computer;

/**
 * Shifts the letter by the distance every given pair shows, e.g. a to c, then x gives z.
 */
public class LetterShift implements Computer {
	
	public static int letterToInt (String letter) {
		return C.letterToInt(letter);
	}
	
	public static String intToLetter (int i) {
		return C.intToLetter(i);
	}
	
	@Override
	public String compute (String[] data) {
		Integer shift = null;
		for (int i = 0; i+1 < data.length; i += 2) {
			// Empty strings end the guess, as letterToInt needs a character.
			if (data[i].isEmpty() || data[i+1].isEmpty()) return null;
			// Only first characters count, e.g. a (97) to c (99) gives 2, so x (120) gives z
			// (122).
			int s = letterToInt(data[i+1]) - letterToInt(data[i]);
			// Every pair must agree on one shift.
			if (shift != null && shift != s) return null;
			shift = s;
		}
		String last = data[data.length-1];
		// No full pair means there is no shift to apply.
		if (shift == null || last.isEmpty()) return null;
		return intToLetter(letterToInt(last) + shift);
	}
}
