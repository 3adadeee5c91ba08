/*
 * Runs a command through a Runner with debug capture on and returns the DebugOutput, holding
 * either the Lua result or the Throwable that ended the run.
 */
package net.welvano.tb.remote;

import java.io.IOException;

public class DebugCmd {
	public static DebugOutput debugCmd(String cmdName, String input,
			ServerConnection serverConnection) throws IOException {
		Runner runner = new Runner(cmdName, input, serverConnection);
		// debugOn must come before doIt so the sandbox is tied to this record for the whole run.
		DebugOutput deb = runner.debugOn();
		try {
			
			deb.result = runner.doIt();
		} catch (Throwable t) {
			deb.exception = t;
		}
		return deb;
	}

	public static void main(String[] args) throws IOException {
		// Runs snippet #97 with no input and prints the debug record as JSON.
		System.out.println(debugCmd("#97", null, new ServerConnection())
				.toJSON().toString());
	}
}
