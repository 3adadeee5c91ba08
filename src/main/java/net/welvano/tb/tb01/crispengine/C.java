package net.welvano.tb.tb01.crispengine;

/**
 * Conversions between strings, letters and numbers.
 */
public class C {
	
	/**
	 * The code of the first character, so "b" is one more than "a".
	 */
	public static int letterToInt (String letter) {
		// An empty string throws.
		return letter.codePointAt(0);
	}
	
	public static String intToLetter (int i) {
		// Code points above 0xFFFF give a string of two chars.
		return new String(Character.toChars(i));
	}
	
	public static long toNumber (String s) {
		// Surrounding whitespace is allowed.
		return Long.parseLong(s.trim());
	}
	
	/**
	 * Digits with an optional minus sign, short enough to fit a long.
	 */
	public static boolean isProbablyInteger (String s) {
		// Eighteen digits stay below Long.MAX_VALUE, so toNumber cannot overflow:
		// 999999999999999999 passes, but any 19-digit value is rejected.
		return s != null && s.trim().matches("-?[0-9]{1,18}");
	}
	
	public static String toString (long l) {
		return String.valueOf(l);
	}
}
