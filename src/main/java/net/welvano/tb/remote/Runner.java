/*
 * Resolves a command to Lua code and runs it in a Sandbox tied to one ServerConnection. A command
 * starting with "#" or a digit names a snippet, by id or else by search; its text is loaded, and
 * the rest of the command after the first space is set as cmd. Any other command runs as literal
 * Lua, with an optional "!lua:" prefix. If the code defines a global function solution, it is then
 * called with input and cmd, and its value becomes the result.
 */
package net.welvano.tb.remote;

import java.io.IOException;

import ma.ma01.PowerConnections;

import net.welvano.tb.tb12.Sandbox;

import org.luaj.vm2.LuaValue;

public class Runner {
	
	public static final String BANG_LUA = "!lua:";
	private final String cmd;	
	private String input;
	private ServerConnection serverConnection;
	private Sandbox sandbox;
	private DebugOutput deb;
	
	public Runner(String cmd, ServerConnection serverConnection) {
		this(cmd, null, serverConnection);
	}
	
	public Runner(String cmd, String input, ServerConnection serverConnection) {
		this.cmd = cmd;		
		this.input = input;
		this.serverConnection = serverConnection;
		sandbox = new Sandbox(serverConnection);
	}

	public LuaValue doIt() throws IOException {
		String snippetBody;
		String name;
		if (input != null)
			sandbox.setInner("input", input);
		// For example, with "#123 hello", sp is 4, snippetRef is "#123" and cmd2 is "hello";
		// "#123" alone sets sp to the length, so cmd2 is empty and cmd is not set.
		if (cmd.startsWith("#") || (!cmd.isEmpty() && Character.isDigit(cmd.charAt(0)))) {
			int sp = cmd.indexOf(' ');
			if (sp < 0) sp = cmd.length();
			long id;
			String snippetRef = cmd.substring(0, sp);
			if (SnippetUtil.isSnippetID(snippetRef))
				id = SnippetUtil.parseSnippetID(snippetRef);
			else
				id = new SnippetSearch(serverConnection).quickSearch(snippetRef);
			// quickSearch returns 0 when it finds no match.
			if (id == 0)
				throw new RuntimeException("No snippet found matching '" + snippetRef + "'");
			snippetBody = serverConnection.loadSnippet(id);
			name = "#" + id;
			// Math.min keeps the start index in range when no space was found and sp equals the
			// length.
			String cmd2 = cmd.substring(Math.min(cmd.length(), sp + 1));
			if (cmd2.length() != 0)
				sandbox.setInner("cmd", cmd2);
		} else {
			if (cmd.startsWith(BANG_LUA))
				snippetBody = cmd.substring(BANG_LUA.length());
			else
				snippetBody = cmd;
			name = "user-supplied code";
		}

        LuaValue result = sandbox.runLua(snippetBody, name);

        if (sandbox.get("solution").isfunction()) {
			if (deb != null)
				deb.metaLog("Calling solution");
            result = sandbox.runLua("return solution(input, cmd)",
					"TB glue code");
		}
		return result;
	}

	/**
	 * Must be called before doIt for the "Calling solution" meta line to be logged.
	 */
	public DebugOutput debugOn() {
		return deb = new DebugOutput(sandbox);
	}
	
	
	public Sandbox getSandbox() {
		return sandbox;
	}

    public void enablePower() {
        new PowerConnections().enable(getSandbox());
    }
}
