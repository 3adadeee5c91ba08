/*
 * Writes Lua values as Lua source. serialize recurses through tables, writing the array part
 * 1..rawlen first and then the other keys. isSimpleTable walks the same structure to tell whether
 * it holds only strings, numbers, booleans and tables. Both carry an identity set of the tables
 * already met.
 */
package net.welvano.tb.common;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.regex.Pattern;

import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;

/**
 * Writes values as Lua source. A simple table holds only strings, numbers, booleans and simple
 * tables, without cycles; only those read back as they were. Anything else (a function, a
 * repeated table) is written as nil with the value in a comment.
 */
public class SimpleTableSerializer {
	/**
	 * Keys that match this and are not Lua keywords are written bare, as in {x=1}; other keys go
	 * in brackets, as in ["end"]=1.
	 */
	private static final Pattern identifier = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*");
	private static final Set<String> keywords = Set.of("and", "break", "do", "else", "elseif", "end", "false",
			"for", "function", "goto", "if", "in", "local", "nil", "not", "or", "repeat", "return", "then", "true",
			"until", "while");

	public static boolean isSimpleTable(LuaTable table) {
		return isSimple(table, Collections.newSetFromMap(new IdentityHashMap<LuaValue, Boolean>()));
	}

	private static boolean isSimple(LuaValue value, Set<LuaValue> seen) {
		if (!value.istable())
			return value.isnumber() || value.isboolean() || value.isstring();
		// isSimple never removes from the set, so a table met twice, whether by a cycle or by
		// being shared, makes the value not simple.
		if (!seen.add(value))
			return false;
		for (LuaValue key : ((LuaTable) value).keys())
			if (!isSimple(key, seen) || !isSimple(value.rawget(key), seen))
				return false;
		return true;
	}

	public static String serialize(LuaValue value) {
		StringBuilder buf = new StringBuilder();
		serialize(value, buf, Collections.newSetFromMap(new IdentityHashMap<LuaValue, Boolean>()));
		return buf.toString();
	}

	private static void serialize(LuaValue value, StringBuilder buf, Set<LuaValue> seen) {
		if (value == null || value.isnil())
			buf.append("nil");
		else if (value.type() == LuaValue.TNUMBER)
			serializeNumber(value.todouble(), buf);
		else if (value.isboolean())
			buf.append(value.toboolean());
		else if (value.type() == LuaValue.TSTRING)
			quote(value.tojstring(), buf);
		else if (value.istable() && seen.add(value)) {
			serializeTable((LuaTable) value, buf, seen);
			// Removing the table again limits repeats to tables on the current path: a cycle
			// becomes nil in a comment, but a table shared by two siblings is written out twice.
			seen.remove(value);
		} else
			buf.append("nil --[[").append(value.tojstring()).append("]]");
	}

	private static void serializeTable(LuaTable table, StringBuilder buf, Set<LuaValue> seen) {
		buf.append('{');
		int n = table.rawlen();
		for (int i = 1; i <= n; i++) {
			if (i > 1)
				buf.append(", ");
			serialize(table.rawget(i), buf, seen);
		}
		boolean first = n == 0;
		for (LuaValue key : table.keys()) {
			// Integer keys 1..n were already written by the array loop; for {10, 20, x=1}, n is 2
			// and the output is {10, 20, x=1}.
			if (key.isinttype() && key.toint() >= 1 && key.toint() <= n)
				continue;
			buf.append(first ? "" : ", ");
			first = false;
			String name = key.type() == LuaValue.TSTRING ? key.tojstring() : null;
			if (name != null && identifier.matcher(name).matches() && !keywords.contains(name))
				buf.append(name);
			else {
				buf.append('[');
				serialize(key, buf, seen);
				buf.append(']');
			}
			buf.append('=');
			serialize(table.rawget(key), buf, seen);
		}
		buf.append('}');
	}

	/**
	 * Integral doubles print without a fraction, so 3.0 prints as 3; NaN and the infinities print
	 * as divisions that Lua evaluates back to them.
	 */
	private static void serializeNumber(double d, StringBuilder buf) {
		if (Double.isNaN(d))
			buf.append("0/0");
		else if (Double.isInfinite(d))
			buf.append(d > 0 ? "1/0" : "-1/0");
		else if (d == (long) d)
			buf.append((long) d);
		else
			buf.append(d);
	}

	private static void quote(String s, StringBuilder buf) {
		buf.append('"');
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\')
				buf.append('\\').append(c);
			else if (c == '\n')
				buf.append("\\n");
			else if (c < 32 || c == 127)
				buf.append(String.format("\\%03d", (int) c));
			else
				buf.append(c);
		}
		buf.append('"');
	}
}
