package net.welvano.tb.common;

import java.io.IOException;

import net.welvano.tb.remote.SnippetUtil;

import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.VarArgFunction;

/**
 * The sandbox's loadSnippet(id [, env]): like load, but for the text of snippet id (a number or
 * "#123"), which it notes in getSnippetsLoaded. The default env is the sandbox's inner table.
 */
public class Loader extends VarArgFunction {
	private final LuaGlobals luaGlobals;
	private LuaTable inner;

	public Loader(LuaGlobals luaGlobals) {
		this.luaGlobals = luaGlobals;
	}

	/**
	 * Must run before each chunk: it sets the inner table used as the default env.
	 */
	void install(LuaTable inner, LuaTable outer) {
		this.inner = inner;
		outer.set("loadSnippet", this);
	}

	@Override
	public Varargs invoke(Varargs args) {
		// Accepts 123 or "#123"; checkjstring turns a number into its string.
		long id = SnippetUtil.parseSnippetID(args.checkjstring(1));
		// Raised as a Lua error, so pcall in the snippet can catch it.
		if (luaGlobals.getServerConnection() == null)
			throw new LuaError("loadSnippet: no server connection");
		try {
			String code = luaGlobals.getServerConnection().loadSnippet(id);
			// Noted only after a successful load. The set keeps each id once, in first-load order.
			luaGlobals.getSnippetsLoaded().add(id);
			return LuaUtil.compileChunk(luaGlobals, args.isnoneornil(2) ? inner : args.checktable(2), code, "#" + id);
		} catch (IOException e) {
			// Read failures become Lua errors as well.
			throw new LuaError(e);
		}
	}
}
