/*
 * Runs a Lua script as a chatbot personality: each compute call passes input and the cookies table
 * into a new Sandbox and returns the script's result as a string.
 */
package net.welvano.tb.tb11;

import cytaren.util.Tree;

import net.welvano.tb.common.LuaGlobals;
import net.welvano.tb.common.LuaUtil;
import net.welvano.tb.remote.ServerConnection;
import net.welvano.tb.tb12.Sandbox;

import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;

public class LuaPersonality extends Personality {
	private LuaGlobals luaGlobals;
	String luaCode;
	private String scriptName;
	int timeout = 10000000;

	public LuaPersonality(LuaGlobals luaGlobals, String luaCode, String scriptName) {
		this.luaGlobals = luaGlobals;
		this.luaCode = luaCode;
		this.scriptName = scriptName;
	}

	public String compute(String input) {
		Sandbox sb = new Sandbox(new ServerConnection());
		sb.setInner("input", input);
		sb.setInner("cookies", CookieStorage.fromTree(cookies));
		try {
			return LuaUtil.luaResultToString(sb.runLua(luaCode, scriptName));
		} finally {
			// Runs even when the script throws, so cookie changes made before the error survive; a
			// non-table value resets cookies to an empty Tree.
			LuaValue luaValue = sb.get("cookies");
			if (luaValue instanceof LuaTable)
				cookies = CookieStorage.toTree((LuaTable) luaValue);
			else
				cookies = new Tree();
		}
	}
}
