/*
 * Entry points that run a command through a Runner and return its Lua result as a string. The
 * shorter overloads supply no input and a new ServerConnection.
 */
package net.welvano.tb.remote;

import java.io.IOException;

import net.welvano.tb.common.LuaUtil;

public class RunCmd {
		
	public static String runCmd(String cmdName, String input, ServerConnection serverConnection) throws IOException {
		return LuaUtil.luaToString(new Runner(cmdName, input, serverConnection).doIt(), false);
	}

	public static String runCmd(String cmdName, ServerConnection serverConnection) throws IOException {
		return runCmd(cmdName, null, serverConnection);
	}

	public static String runCmd(String cmdName, String input) throws IOException {
		// Each call creates a new ServerConnection, so its memory cache and login state start
		// empty.
		return runCmd(cmdName, input, new ServerConnection());
	}
	
	public static String runCmd(String cmdName) throws IOException {
		return runCmd(cmdName, new ServerConnection());
	}

}
