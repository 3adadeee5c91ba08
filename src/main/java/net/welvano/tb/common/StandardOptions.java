package net.welvano.tb.common;

/** The options of the snippet commands (run, apply, gui), each with or without a leading "-". */
public class StandardOptions {
	/**
	 * The flags only ever turn on; each starts as false.
	 */
	public boolean offline, power, debug;

	/** Returns false if arg is not a standard option. */
	public boolean parseArg(String arg) {
		// Only one dash is dropped, so "--debug" is not a standard option.
		String option = arg.startsWith("-") ? arg.substring(1) : arg;
		if (option.equals("offline"))
			offline = true;
		else if (option.equals("power"))
			power = true;
		else if (option.equals("debug"))
			debug = true;
		else
			return false;
		return true;
	}
}
