/*
 * Finds snippets by text. It downloads the server's full snippet list as JSON, converts it to a
 * Lua table and runs a designated search snippet in a new Sandbox, with the list as snippets and
 * the query as input. quickSearch takes the id of the first result and returns 0 when there is
 * none, which Runner treats as not found.
 */
package net.welvano.tb.remote;

import java.io.IOException;

import net.welvano.tb.common.LuaJSONUtil;
import net.welvano.tb.tb11.SpecialSnippetIDs;
import net.welvano.tb.tb12.Sandbox;

import org.luaj.vm2.LuaValue;

public class SnippetSearch {
	private ServerConnection serverConnection;

	public SnippetSearch(ServerConnection serverConnection) {
		this.serverConnection = serverConnection;
	}

	public LuaValue search(String s) throws IOException {
		LuaValue snippets = LuaJSONUtil.jsonToLua(serverConnection.getAllSnippets());
			
		Sandbox sandbox = new Sandbox(serverConnection);
		sandbox.setInner("snippets", snippets);
		sandbox.setInner("input", s);
		return sandbox.runSnippet(SpecialSnippetIDs.searchEngineSnippetID);
	}

	public long quickSearch(String s) throws IOException {
		LuaValue results = search(s);
		// A non-table result and an empty table both give 0; get(1) is the first element, since
		// Lua indexes from 1.
		if (results.istable()) {
			System.out.println("Search results: " + results.length());
			LuaValue result1 = results.get(1); 
			if (!result1.isnil())
				return result1.get("id").tolong();
		}
		return 0;
	}
}
