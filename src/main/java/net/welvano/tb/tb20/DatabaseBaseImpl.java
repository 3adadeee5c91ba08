/*
 * Builds the derived DatabaseAPI methods only from primitive calls such as getPointer, setPointer,
 * getPointers, add and list(boolean...), so a subclass supplies those and inherits the rest. None
 * of these methods takes a lock. A compound call such as add-with-pointers is therefore a sequence
 * of separate primitive calls.
 */
package net.welvano.tb.tb20;

import cytaren.util.ObjectUtil;

import java.util.Map;
import java.util.TreeMap;

/** 
  Provide default definitions for some of the DatabaseAPI methods,
  using more basic methods in the API.
  */
public abstract class DatabaseBaseImpl implements DatabaseAPI
{
  
  @Override
  public void smartSetPointer(String thing, String key, String val)
  { if (!ObjectUtil.equals(val, getPointer(thing, key)))
      setPointer(thing, key, val);
  }

  @Override
  public void smartRemovePointer(String thing, String key)
  { if (!getPointer(thing, key).isEmpty())
      removePointer(thing, key);
  } 
  
  @Override public Map<String, String> getPointerMap(String id)
  { Map<String, String> m= new TreeMap<String, String>();
    // The TreeMap orders keys alphabetically. If a key appears twice, its later value wins.
    for (String[] pointer : getPointers(id))
      m.put(pointer[0], pointer[1]);
    return m;
  }
  
  
  @Override
  public boolean getFlag(String id, String flag)
  { return FloraUtil.isTrue(getPointer(id, flag));
  }

  @Override
  public void setFlag(String id, String flag)
  { setPointer(id, flag, "+");
  }

  @Override
  public void removeFlag(String id, String flag)
  { removePointer(id, flag);
  }

  @Override
  public void add(String id, String type, String desc, String[] pointers)
  { add(id, type, desc);
    // Reads key/value pairs. An odd-length array throws ArrayIndexOutOfBoundsException on the last
    // key, after the Thing and earlier pairs are already written.
    for (int i= 0; i < pointers.length; i += 2)
      setPointer(id, pointers[i], pointers[i+1]);
  }


  @Override
  public String runLua(String script)
  { return runLua(script, null);
  }

  @Override
  public ListEntry[] list(String flags)
  { return list(flags.indexOf('t') >= 0, flags.indexOf('d') >= 0, flags.indexOf('p') >= 0);
  }
  
  @Override
  public ListEntry get(String id, String flags)
  { // non-atomic; flags are ignored and all fields are fetched
    // Costs three separate calls.
    return new ListEntry(id, getType(id), getDesc(id), getPointers(id));
  }

}
