/*
 * A personality that loads another: input "#<id>" fetches that snippet's Lua code into the
 * cookies, and every later input runs the stored code as a LuaPersonality whose own cookies live
 * under "subcookies".
 */
package net.welvano.tb.tb11;

import cytaren.util.StringUtil;

import net.welvano.tb.common.LuaGlobals;
import net.welvano.tb.remote.ServerConnection;
import net.welvano.tb.remote.SnippetUtil;

public class PersonalityLoader extends Personality {
	public static final int examplePersonality = 26;

	public String compute(String input) {
		String in = input;
		String text = "";
		if (in == null)
			return null;
		in = in.trim();
		// Example: "#26" stores snippet 26's code, clears old subcookies and empties the input, so
		// the new script runs once on "" and its reply follows the "loaded" notice. An unparsable
		// ID returns null.
		if (in.startsWith("#")) {
			long snippetId;
			try {
				snippetId = SnippetUtil.parseSnippetID(in.substring(1));
			} catch (Exception e) {
				return null;
			}
			try {
				String snippetText = new ServerConnection().loadSnippet(snippetId);
				cookies.set("luaCode", snippetText);
				cookies.remove("subcookies");
				text = "Personality #" + snippetId + " loaded & ready to serve. ";
				input = "";
			} catch (Exception e) {
				e.printStackTrace();
				return "Error: " + e;
			}
		}
		String luaCode = cookies.getString("luaCode");
		if (luaCode != null) {
			Personality loaded = new LuaPersonality(new LuaGlobals(), luaCode, "snippet");
			loaded.setCookies(cookies.subTree("subcookies"));
			try {
				return text + StringUtil.unnull(loaded.compute(input));
			} finally {
				cookies.set("subcookies", loaded.getCookies());
			}
		}
		return "Please load a personality first. (Type \"#" + examplePersonality + "\" where " + examplePersonality
				% 10000 + " is the personality ID.)";
	}

}
