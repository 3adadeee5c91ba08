/*
 * Exposes a DatabaseAPI to Lua scripts by registering one Lua global per operation in a Sandbox,
 * all routed through one dispatcher. The dispatcher turns Lua arguments into Java strings and Java
 * results back into Lua values, building tables for lists and pointer maps. init must run before a
 * script can call any of these globals.
 */
package net.welvano.tb.tb20;

import java.util.Map;

import net.welvano.tb.tb12.Sandbox;

import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.VarArgFunction;

/**
 Makes a database usable from Lua: globals named like the DatabaseAPI methods, e.g.
 <tt>for _, le in ipairs(list('td')) do ... getPointer(le.id, 'for') ... end</tt>.
 list(flags) gives an array of {id=, type=, desc=, pointers={key=value...}} (fields as the flags say),
 getPointers(id) a table key=value; the others take and give strings, booleans and numbers.
 */
public class DatabaseLuaAPI
{
  private DatabaseAPI db;

  public DatabaseLuaAPI(DatabaseAPI db)
  { this.db= db;
  }

  /**
   * Each closure captures its own name, which serves both as the Lua global and as the dispatch
   * key, so a new operation needs an entry in this list and a branch in dispatch.
   */
  public void init(Sandbox sandbox)
  { for (final String function : ("size list contains newID add remove getType setType getDesc setDesc"
                            + " getPointers getPointer setPointer removePointer getFlag setFlag removeFlag").split(" "))
      sandbox.setOuter(function, new VarArgFunction()
      { public Varargs invoke(Varargs args) { return dispatch(function, args); }
      });
  }

  /**
   * Arguments are 1-based Lua positions, and checkjstring raises a Lua error when a required
   * argument is missing or not a string. The branches are separate ifs, but the names are
   * distinct, so only one branch runs per call.
   */
  private LuaValue dispatch(String name, Varargs a)
  { if (name.equals("size"))          return LuaValue.valueOf(db.size());
    if (name.equals("list"))
    { LuaTable list= new LuaTable();
      // When the Lua caller passes no flags, the flags default to "".
      for (DatabaseAPI.ListEntry e : db.list(a.optjstring(1, "")))
      { LuaTable entry= new LuaTable();
        entry.set("id", e.id);
        // Fields the flags did not ask for are left unset, so Lua reads them as nil.
        if (e.type != null)       entry.set("type", e.type);
        if (e.desc != null)       entry.set("desc", e.desc);
        if (e.pointers != null)   entry.set("pointers", toTable(FloraUtil.pointersToMap(e.pointers)));
        // length()+1 appends at the next array index, starting at 1, so the result works with
        // ipairs.
        list.set(list.length()+1, entry);
      }
      return list;
    }
    if (name.equals("contains"))      return LuaValue.valueOf(db.contains(a.checkjstring(1)));
    if (name.equals("newID"))         return LuaValue.valueOf(db.newID());
    if (name.equals("add"))           return LuaValue.valueOf(db.add(a.checkjstring(1), a.checkjstring(2), a.checkjstring(3)));
    if (name.equals("getType"))       return LuaValue.valueOf(db.getType(a.checkjstring(1)));
    if (name.equals("getDesc"))       return LuaValue.valueOf(db.getDesc(a.checkjstring(1)));
    if (name.equals("getPointers"))   return toTable(db.getPointerMap(a.checkjstring(1)));
    if (name.equals("getPointer"))    return LuaValue.valueOf(db.getPointer(a.checkjstring(1), a.checkjstring(2)));
    if (name.equals("getFlag"))       return LuaValue.valueOf(db.getFlag(a.checkjstring(1), a.checkjstring(2)));
    // The mutating operations below return nothing themselves and fall through to the final NIL.
    if (name.equals("remove"))        db.remove(a.checkjstring(1));
    if (name.equals("setType"))       db.setType(a.checkjstring(1), a.checkjstring(2));
    if (name.equals("setDesc"))       db.setDesc(a.checkjstring(1), a.checkjstring(2));
    if (name.equals("setPointer"))    db.setPointer(a.checkjstring(1), a.checkjstring(2), a.checkjstring(3));
    if (name.equals("removePointer")) db.removePointer(a.checkjstring(1), a.checkjstring(2));
    if (name.equals("setFlag"))       db.setFlag(a.checkjstring(1), a.checkjstring(2));
    if (name.equals("removeFlag"))    db.removeFlag(a.checkjstring(1), a.checkjstring(2));
    // Lua receives nil for the mutating operations and for any name that matches no branch.
    return LuaValue.NIL;
  }

  /**
   * Copies each key and value as Lua strings; the order of string keys in a Lua table is not kept
   * when iterating with pairs.
   */
  private static LuaTable toTable(Map<String, String> map)
  { LuaTable table= new LuaTable();
    for (Map.Entry<String, String> e : map.entrySet())
      table.set(e.getKey(), e.getValue());
    return table;
  }
}
