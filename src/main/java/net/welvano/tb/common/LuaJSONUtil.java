/*
 * Converts org.json values into luaj values recursively, with objects and arrays both becoming
 * tables, so parsed JSON can be handed to Lua code.
 */
package net.welvano.tb.common;

import org.json.JSONArray;
import org.json.JSONObject;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;

public class LuaJSONUtil {
	/**
	 * Objects become tables with string keys, arrays tables indexed from 1, JSON null nil.
	 */
	public static LuaValue jsonToLua(JSONObject json) {
		LuaTable table = new LuaTable();
		for (String key : json.keySet())
			table.set(key, toLua(json.get(key)));
		return table;
	}

	private static LuaValue toLua(Object o) {
		if (o instanceof JSONObject)
			return jsonToLua((JSONObject) o);
		if (o instanceof JSONArray) {
			JSONArray array = (JSONArray) o;
			LuaTable table = new LuaTable();
			for (int i = 0; i < array.length(); i++)
				table.set(i + 1, toLua(array.get(i)));
			return table;
		}
		if (o instanceof Boolean)
			return LuaValue.valueOf((Boolean) o);
		// Integers and longs stay integral, while other numbers such as 1.5 become Lua doubles.
		if (o instanceof Integer || o instanceof Long)
			return LuaValue.valueOf(((Number) o).longValue());
		if (o instanceof Number)
			return LuaValue.valueOf(((Number) o).doubleValue());
		// Setting nil removes a table entry, so a JSON null leaves its key absent, or leaves a
		// hole in an array.
		if (o == JSONObject.NULL)
			return LuaValue.NIL;
		// Any other value, strings included, becomes a Lua string through toString.
		return LuaValue.valueOf(o.toString());
	}
}
