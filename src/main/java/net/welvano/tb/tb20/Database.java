/*
 * Keeps Things in an in-memory ThingStorage and answers every DatabaseAPI primitive directly
 * against it. Most reads and writes hold the storage's monitor, which is the same object getLock()
 * returns, so a caller can hold it across several calls. Strings written as type, desc, pointer
 * keys and pointer values are interned before they are stored. Lua scripts run in a sandbox whose
 * database API is bound back to this instance, and all runs reuse one connection.
 */
package net.welvano.tb.tb20;

import cytaren.util.StringUtil;

import java.io.IOException;
import java.util.List;

import net.welvano.tb.common.LuaUtil;
import net.welvano.tb.remote.Runner;
import net.welvano.tb.remote.ServerConnection;
import net.welvano.tb.tb14.Thing;
import net.welvano.tb.tb19.ThingStorage;

/** 
 The main structured data storage, holding its Things in a ThingStorage.
 Access is synchronized on that storage, which is also returned by getLock().
 */
public class Database extends DatabaseBaseImpl implements DatabaseAPI
{
  /**
   * Doubles as the monitor for all synchronized access here and is the object handed out by
   * getLock().
   */
  ThingStorage storage= new ThingStorage();
  private ServerConnection serverConnection;        // created lazily on the first Lua run
  
  public int size()                               { return storage.size(); }
  public boolean contains(String id)              { return storage.contains(id); }
  

  public ListEntry[] list(boolean withType, boolean withDesc, boolean withPointers)
  { synchronized(storage)
    { List<Thing> list= storage.list();
      // Sizing the array from the list taken under the lock keeps its length and contents
      // consistent for the copy.
      ListEntry[] lets= new ListEntry[list.size()];
      for (int i= 0; i < lets.length; i++)
        lets[i]= FloraUtil.thingToListEntry(list.get(i), withType, withDesc, withPointers);
      return lets;
    }
  }
  
  public String getType(String id)                { synchronized(storage) { return storage.getThing(id).type; } }
  public String getDesc(String id)                { synchronized(storage) { return storage.getThing(id).desc; } }
    
  
  public String[][] getPointers(String id)  
  { synchronized(storage)
    { Thing thing= storage.getThing(id);
      // An unknown id fails here with the id in the message rather than returning an empty array.
      if (thing == null) throw new RuntimeException("Thing not found: "+id);
      return FloraUtil.getPointers(thing);
    }
  }
  
  public String getPointer(String id, String pointer)
  { synchronized(storage)
    { Thing thing= storage.getThing(id);
      return StringUtil.unnull(thing.getPointers().get(pointer));
    }
  }  
  
  /**
   * Ids are generated by the storage with the prefix "t".
   */
  public String newID()                                           { return storage.newID("t"); }
  
  public String add(String id, String type, String desc)          
  { 
    // All three strings are interned, so Things sharing a type share one String instance.
    synchronized(storage)
    { storage.add(storage.newThing(id.intern(), type.intern(), desc.intern()));
    }
    // Returns the caller's id as given.
    return id;
  }
  
  public void remove(String id)                                   { storage.remove(id); }
  
  public void setType(String id, String type)                     { synchronized(storage) { storage.getThing(id).type= type.intern(); } }
  public void setDesc(String id, String desc)                     { synchronized(storage) { storage.getThing(id).desc= desc.intern(); } }
  public void setPointer(String id, String pointer, String val)   { synchronized(storage) { storage.getThing(id).getPointers().put(pointer.intern(), val.intern()); } }
  public void removePointer(String id, String pointer)            { synchronized(storage) { storage.getThing(id).getPointers().remove(pointer); } }  
  
  /**
   * Not synchronized. DatabaseLuaAPI is bound to this object, so script calls go straight to this
   * Database, and an IOException from the run becomes a RuntimeException.
   */
  public String runLua(String script, String args)
  { 
    if (serverConnection == null)
      serverConnection= new ServerConnection();
    Runner runner= new Runner(script, args, serverConnection);
    new DatabaseLuaAPI(this).init(runner.getSandbox());
    try
    { return LuaUtil.luaToStringX(runner.doIt());
    }
    catch (IOException e)
    { throw new RuntimeException(e);
    }
  }


  /**
   * Callers synchronizing on this exclude the synchronized methods above, because they lock the
   * same storage.
   */
  public Object getLock()                                         { return storage; }

}
