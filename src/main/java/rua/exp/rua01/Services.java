package rua.exp.rua01;

import cytaren.util.Errors;

/**
 * What the player's parts use to tell the user about errors.
 */
public class Services {
	/** Shows the error to the user; may be called from any thread. */
	public void report(Throwable e) {
		// Passes straight to Errors.report.
		Errors.report(e);
	};
};
