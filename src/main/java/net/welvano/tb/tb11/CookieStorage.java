/*
 * Converts cookies between a Lua table and a Tree, one entry per key. Values pass only as strings:
 * toTree wraps each value's string form in a Tree and fromTree reads a Lua string back from the
 * tree's name, so a number set in Lua returns as a string.
 */
package net.welvano.tb.tb11;

import cytaren.util.Tree;

import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;

public class CookieStorage {

	public static Tree toTree(LuaTable table) {
		Tree tree = new Tree();
		for (LuaValue key : table.keys())
			tree.put(key.tojstring(), valueToTree(table.rawget(key)));
		return tree;
	}

	private static Tree valueToTree(LuaValue luaValue) {
		// TODO: implement properly
		return new Tree(luaValue.tojstring());
	}

	public static LuaTable fromTree(Tree tree) {
		LuaTable table = new LuaTable();
		for (String name : tree.names())
			table.set(name, valueFromTree(tree.get(name)));
		return table;
	}

	private static LuaValue valueFromTree(Tree tree) {
		// TODO: implement properly
		return LuaString.valueOf(tree.name());
	}

}
