package net.welvano.tb.tb20;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.welvano.tb.tb14.Thing;
import net.welvano.tb.tb15.StandardBrainData;

import org.json.JSONArray;

/**
 Static helpers for flora databases: flag values, pointers, list entries as JSON,
 searches and connecting to the local or central databases.
 */
public class FloraUtil
{
  /** a flag set by setFlag ("+") or written by toString(true) */
  public static boolean isTrue(String s)
  { return "+".equals(s) || "YES".equals(s);
  }

  /**
   * toString(true) gives "YES", which isTrue accepts. "NO" and any other string count as false.
   */
  public static String toString(boolean b)                   { return b ? "YES" : "NO"; }

  /** null and "" are 0 */
  public static int toInt(String s)
  { return s == null || s.isEmpty() ? 0 : Integer.parseInt(s);
  }

  public static String[][] getPointers(Thing thing)
  { List<String[]> pointers= new ArrayList<String[]>();
    for (Map.Entry<String, String> e : thing.getPointers().entrySet())
      pointers.add(new String[] { e.getKey(), e.getValue() });
    return pointers.toArray(new String[0][]);
  }

  /**
   * Fields that were not asked for are null in the entry.
   */
  public static DatabaseAPI.ListEntry thingToListEntry(Thing thing, boolean withType, boolean withDesc, boolean withPointers)
  { return new DatabaseAPI.ListEntry(thing.id, withType ? thing.type : null, withDesc ? thing.desc : null,
      withPointers ? getPointers(thing) : null);
  }

  /** always 4 slots: [id, type, desc, [[key, value]...]]; fields not listed are null */
  public static JSONArray listEntryToJSON(DatabaseAPI.ListEntry entry)
  { return new JSONArray().put(entry.id).put(entry.type).put(entry.desc)
      .put(entry.pointers == null ? null : pointersToJSON(entry.pointers));
  }

  /**
   * The reverse of listEntryToJSON. JSON null in slot 1 or 2 gives null, and a missing or
   * non-array slot 3 gives null pointers.
   */
  public static DatabaseAPI.ListEntry listEntryFromJSON(JSONArray json)
  { JSONArray pointers= json.optJSONArray(3);
    return new DatabaseAPI.ListEntry(json.getString(0), json.isNull(1) ? null : json.getString(1),
      json.isNull(2) ? null : json.getString(2), pointers == null ? null : pointersFromJSON(pointers));
  }

  public static JSONArray pointersToJSON(String[][] pointers)
  { JSONArray json= new JSONArray();
    if (pointers != null)
      for (String[] pointer : pointers)
        json.put(new JSONArray().put(pointer[0]).put(pointer[1]));
    return json;
  }

  static String[][] pointersFromJSON(JSONArray json)
  { String[][] pointers= new String[json.length()][];
    for (int i= 0; i < pointers.length; i++)
      pointers[i]= new String[] { json.getJSONArray(i).getString(0), json.getJSONArray(i).getString(1) };
    return pointers;
  }

  public static Map<String, String> pointersToMap(String[][] pointers)
  { Map<String, String> map= new LinkedHashMap<String, String>();
    if (pointers != null)
      for (String[] pointer : pointers)
        map.put(pointer[0], pointer[1]);
    return map;
  }

  /** "key=value, key=value" */
  public static String pointersToString(String[][] pointers)
  { StringBuilder buf= new StringBuilder();
    if (pointers != null)
      for (String[] pointer : pointers)
        buf.append(buf.length() == 0 ? "" : ", ").append(pointer[0]).append('=').append(pointer[1]);
    return buf.toString();
  }

  // searches (they list the whole database)

  /** id of the first element with this type and desc, or null */
  public static String searchForTypeAndDesc(DatabaseAPI db, String type, String desc)
  { for (DatabaseAPI.ListEntry e : db.list("td"))
      if (type.equals(e.type) && desc.equals(e.desc))
        return e.id;
    return null;
  }

  /** id of the first element with this type and pointer value, or null */
  public static String searchForTypeAndPointer(DatabaseAPI db, String type, String key, String value)
  { List<DatabaseAPI.ListEntry> all= searchForTypeAndPointer_all(db, type, key, value, "");
    return all.isEmpty() ? null : all.get(0).id;
  }

  /** the elements with this type and pointer value, listed with flags (plus type and pointers) */
  public static List<DatabaseAPI.ListEntry> searchForTypeAndPointer_all(DatabaseAPI db, String type, String key, String value, String flags)
  { List<DatabaseAPI.ListEntry> found= new ArrayList<DatabaseAPI.ListEntry>();
    // "p" is added so each entry carries its pointers, even when flags don't ask for them.
    for (DatabaseAPI.ListEntry e : searchForType_all(db, type, flags+"p"))
      if (e.getPointer(key).equals(value))
        found.add(e);
    return found;
  }

  /** the elements with this type, listed with flags (plus type) */
  public static List<DatabaseAPI.ListEntry> searchForType_all(DatabaseAPI db, String type, String flags)
  { List<DatabaseAPI.ListEntry> found= new ArrayList<DatabaseAPI.ListEntry>();
    // "t" is added so each entry's type can be compared.
    for (DatabaseAPI.ListEntry e : db.list(flags+"t"))
      if (type.equals(e.type))
        found.add(e);
    return found;
  }

  // connecting

  public static String getLocalDatabasesURL()                 { return "b:local:databases"; }
  public static String getCentralDatabasesURL()               { return "b:central:"+StandardBrainData.getDatabasesName(); }

  /**
   * Example: connectToLocal("plants", me) connects to "b:local:databases:plants".
   */
  public static DatabaseClient connectToLocal(String db, String whoAmI)
  { return new DatabaseClient(getLocalDatabasesURL()+":"+db, whoAmI);
  }

  public static DatabaseClient connectToCentral(String db, String whoAmI)
  { return new DatabaseClient(getCentralDatabasesURL()+":"+db, whoAmI);
  }
}
