package net.welvano.tb.common;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaClosure;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;

public class LuaUtil {
	/**
	 * Compiles text (no binary chunks) with env as its globals. The closure is made for the
	 * Globals, which keeps the instruction count on, and then gets env.
	 */
	public static LuaValue compileChunk(LuaGlobals luaGlobals, LuaTable env, String code, String name) {
		Globals globals = luaGlobals.getGlobals();
		// Mode "t" loads text chunks only. The chunk is first bound to the Globals, and the lines
		// below then swap its environment for env.
		LuaValue chunk = globals.load(new ByteArrayInputStream(code.getBytes(StandardCharsets.UTF_8)), name, "t", globals);
		// A LuaClosure keeps _ENV as its first upvalue, so that slot is replaced. If the closure
		// has no upvalues, nothing is replaced. Other function kinds take env through
		// initupvalue1.
		if (!(chunk instanceof LuaClosure))
			chunk.initupvalue1(env);
		else if (((LuaClosure) chunk).upValues.length != 0)
			((LuaClosure) chunk).upValues[0].setValue(env);
		return chunk;
	}

	/**
	 * Globals written by sandboxed code land in inner; reads fall through to outer. _G is inner.
	 */
	public static void createInnerSandbox(LuaTable inner, LuaTable outer) {
		LuaTable meta = new LuaTable();
		meta.set(LuaValue.INDEX, outer);
		inner.setmetatable(meta);
		// Points _G at inner so that _G.x = 1 also stays in inner; otherwise _G would be read from
		// outer.
		inner.set("_G", inner);
	}

	/**
	 * Null for nil.
	 */
	public static String luaResultToString(LuaValue value) {
		// Tables are not expanded here.
		return value.isnil() ? null : luaToString(value, false);
	}

	/**
	 * Tables are written as Lua source if expandTables is set, else as tostring gives them.
	 */
	public static String luaToString(LuaValue value, boolean expandTables) {
		return expandTables && value.istable() ? serialize(value) : value.tojstring();
	}

	/**
	 * Same as luaToString with expandTables set.
	 */
	public static String luaToStringX(LuaValue value) {
		return luaToString(value, true);
	}

	/**
	 * Lua source for the value; Java null gives "nil".
	 */
	public static String serialize(LuaValue value) {
		return SimpleTableSerializer.serialize(value);
	}
}
