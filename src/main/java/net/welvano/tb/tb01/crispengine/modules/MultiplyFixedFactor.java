/*
 * Infers a whole-number factor from each input-output pair and applies it to the last value.
 */
package net.welvano.tb.tb01.crispengine.modules;

import net.welvano.tb.tb01.crispengine.C;
import net.welvano.tb.tb01.crispengine.Computer;

/**
 * Multiplies by the whole factor every given pair shows, e.g. 2 to 4, then 3 gives 6.
 */
public class MultiplyFixedFactor implements Computer {
	
	@Override
	public String compute (String[] data) {
		for (String s : data)
			if (!C.isProbablyInteger(s)) return null;
		Long factor = null;
		for (int i = 0; i+1 < data.length; i += 2) {
			long in = C.toNumber(data[i]), out = C.toNumber(data[i+1]);
			// A zero input or a ratio that is not whole rules out a guess; for example, the pair 2
			// to 5 gives null.
			if (in == 0 || out % in != 0) return null;
			if (factor != null && factor != out / in) return null;
			factor = out / in;
		}
		if (factor == null) return null;
		return C.toString(C.toNumber(data[data.length-1]) * factor);
	}
}
