/*
 * Implements DatabaseAPI for a database held elsewhere by sending each call as a JSON command
 * addressed to that database's id, blocking for the reply and unpacking it. list and getPointers
 * parse JSON text carried in the reply's desc. Methods inherited from DatabaseBaseImpl cost one
 * round trip per primitive call they make. The second constructor resolves a URL to the database
 * and owns the resulting connection.
 */
package net.welvano.tb.tb20;

import cytaren.util.Log;
import cytaren.util.ObjectUtil;

import java.util.Map;

import net.welvano.tb.tb15.IBrainClient;
import net.welvano.tb.tb15.ShortRef;
import net.welvano.tb.tb16.JSON;
import net.welvano.tb.tb21.URLExecutor;

import org.json.JSONArray;

/** 
 Allows a database stored elsewhere to be used like a normal (but slow) database.
 It can be constructed from either an existing connection to a server, or via a 
 database URL (ending in the database's name) and the client's name.
 */
public class DatabaseClient extends DatabaseBaseImpl implements DatabaseAPI
{
  private IBrainClient client;
  /**
   * Holds the remote database's id, not a name.
   */
  private String db;
  
  public DatabaseClient(IBrainClient client, ShortRef db)
  { this.client= client;
    this.db= db.id;
  }
  
  public DatabaseClient(String dbURL, String whoAmI)
  { URLExecutor urlEx= new URLExecutor(dbURL, whoAmI);
    ShortRef sref= urlEx.doItAndGetObject();
    // On a failed lookup the connection is closed before the exception, so none is left open.
    if (sref.isError())
    { urlEx.getBrainClient().disconnect();
      throw new RuntimeException("Database not found: "+sref);
    }
    this.db= sref.id;
    this.client= urlEx.getBrainClient();
  }

  @Override public int size()
  { return client.sendCmd_block(db, new JSON("size")).getInt();
  }

  @Override public ListEntry[] list(boolean withType, boolean withDesc, boolean withPointers)
  { String flags= (withType ? "t" : "")
                + (withDesc ? "d" : "")
                + (withPointers ? "p" : "");
    ShortRef sref= client.sendCmd_block(db, new JSON("list", flags)).ofType("List");
    JSONArray jsonIn= new JSONArray(sref.desc);
    ListEntry[] lets= new ListEntry[jsonIn.length()];
    // Each entry is the array [id, type, desc, pointers] in that order. Fields not requested stay
    // null.
    for (int i= 0; i < lets.length; i++)
    { JSONArray json= jsonIn.getJSONArray(i);
      ListEntry le= new ListEntry();
      le.id= json.getString(0);
      if (withType)
        le.type= json.getString(1);
      if (withDesc)
        le.desc= json.getString(2);
      if (withPointers)
      { le.pointers= pointersFromJSON(json.getJSONArray(3));
      }
      lets[i]= le;           
    }
    return lets;
  }

  @Override public boolean contains(String id)
  { return client.sendCmd_block(db, new JSON("contains", id)).getBool();
  }

  @Override public String newID()
  { return client.sendCmd_block(db, new JSON("newID")).getString();
  }
  
  /**
   * This takes two round trips: one for a fresh id and one for the add.
   */
  public String add(String type, String desc)
  { return add(newID(), type, desc);
  }
  
  public String add(String type, String desc, String... pointers)
  { String thing= add(newID(), type, desc);
    // The parity check runs after the Thing is added. With three pointer arguments, the Thing
    // exists but no pointers are set.
    if ((pointers.length & 1) != 0)
      throw new RuntimeException("Odd number of pointer arguments");
    for (int i= 0; i < pointers.length; i += 2)
      setPointer(thing, pointers[i], pointers[i+1]);
    return thing;
  }

  public String addWithMetaData(String type, String desc, String... pointers)
  { String thing= add(type, desc, pointers);
    // The timestamp is local milliseconds since the epoch, stored as a decimal string.
    setPointer(thing, "_created_clienttime", ""+System.currentTimeMillis());
    return thing;
  }

  @Override
  public String add(String id, String type, String desc)
  { client.sendCmd_block(db, new JSON("add", id, type, desc));
    return id;
  }

  @Override public void remove(String id)
  { client.sendCmd_block(db, new JSON("remove", id));
  }

  @Override public String getType(String id)
  { return client.sendCmd_block(db, new JSON("getType", id)).getString();
  }

  @Override public void setType(String id, String type)
  { client.sendCmd_block(db, new JSON("setType", id, type));
  }

  @Override public String getDesc(String id)
  { return client.sendCmd_block(db, new JSON("getDesc", id)).getString();
  }

  @Override
  public void setDesc(String id, String desc)
  { client.sendCmd_block(db, new JSON("setDesc", id, desc));
  }

  @Override public String[][] getPointers(String id)
  {
    // Unlike list, this requires the reply to be of type "Pointers".
    ShortRef sref= client.sendCmd_block(db, new JSON("getPointers", id)).ofTypeMandatory("Pointers");
    JSONArray json= new JSONArray(sref.desc);
    return pointersFromJSON(json);
  }

  @Override public String getPointer(String id, String pointer)
  { return client.sendCmd_block(db, new JSON("getPointer", id, pointer)).getString();
  }

  /**
   * Each element is a [key, value] array.
   */
  final private String[][] pointersFromJSON(JSONArray json)
  { String[][] pointers= new String[json.length()][2];
    for (int i= 0; i < pointers.length; i++)
    { JSONArray e= json.getJSONArray(i);
      pointers[i][0]= e.getString(0);
      pointers[i][1]= e.getString(1);
    }
    return pointers;
  }

  @Override public void setPointer(String id, String pointer, String v)
  { client.sendCmd_block(db, new JSON("setPointer", id, pointer, v));
  }

  @Override public void removePointer(String id, String pointer)
  { client.sendCmd_block(db, new JSON("removePointer", id, pointer));
  }
  
  @Override public String runLua(String script, String args)
  { Log.info("Running Lua:\n"+script);
    return client.sendCmd_block(db, new JSON("runLua", script, args)).getString();
  }

  @Override public Object getLock()
  { return new Object();
  }
  
  public void disconnect() 
  { client.disconnect();
  }

  /** replace all pointers with this set of pairs. */
  public void setPointers(String id, String[][] pairs)
  { Map<String, String> map= FloraUtil.pointersToMap(getPointers(id));
    // Only pairs whose value differs are sent. Each key is then dropped from the map. For example,
    // stored {a:1, b:2} and pairs [[a,1],[c,3]] send just setPointer c=3.
    for (String[] pair : pairs)
    { if (!ObjectUtil.equals(map.get(pair[0]), pair[1]))
        setPointer(id, pair[0], pair[1]);
      map.remove(pair[0]);
    }
    // The keys still in the map were absent from the pairs, so in that example b is removed.
    for (String stale : map.keySet())
      removePointer(id, stale); 
  } 
}
