/*
 * Turns JSON command arrays into DatabaseAPI calls. command() holds the database's lock while it
 * logs the command and runs it. doCmd picks a branch by the command tag, reads positional
 * arguments from index 1 onward, and wraps results as Things through the parent's helpers. runLua
 * binds the script's database to a DatabaseClient over DirectConnect2(this), so each database call
 * inside Lua comes back here as another JSON command.
 */
package net.welvano.tb.tb20;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.welvano.tb.common.LuaUtil;
import net.welvano.tb.remote.Runner;
import net.welvano.tb.remote.ServerConnection;
import net.welvano.tb.tb14.AbstractTextBrain;
import net.welvano.tb.tb14.Thing;
import net.welvano.tb.tb16.SubBrain;
import net.welvano.tb.tb18.CmdMeta;

import org.json.JSONArray;
import org.luaj.vm2.LuaValue;

/**
 Supports JSON commands for the Database.
 */
public class DatabaseBrainInterface extends SubBrain
{
  /**
   * Every command is delegated to this database.
   */
  private DatabaseAPI db;
  DatabaseLogger logger;
  /**
   * Created on the first runLua and reused afterwards.
   */
  private ServerConnection serverConnection;
  
  /**
   * Only commands that change data, plus runLua, are logged. Reads such as size, list and
   * getPointer are not.
   */
  static List<String> commandsToLog= Arrays.asList(
    "newID add remove setType setDesc setPointer removePointer runLua".split(" "));
  
  
  public DatabaseBrainInterface(AbstractTextBrain parent, String name, DatabaseAPI db, DatabaseLogger logger)
  { super(parent);
    this.db= db;
    this.logger= logger;
  }

  @Override public List<Thing> command(JSONArray json, CmdMeta meta)
  { 
    final String cmd= tag(json);
    // The log write and the command run under the same lock.
    synchronized(db.getLock())
    { if ((logger != null) && shouldLog(cmd))
        logger.logBlock("> ", json.toString());
      // The same array serves as both the tag source and the argument list.
      return doCmd(json, json);
    }
  }

  private boolean shouldLog(final String cmd)
  { return commandsToLog.contains(cmd);
  }

  /** impl methods */
  private List<Thing> doCmd(JSONArray json, JSONArray cmdAndArgs)
  { final String cmd= tag(json);
    // The tag is compared by reference, so dispatch depends on tag returning the same String
    // instances as these literals.
    if (cmd == "size")
      return done(newLong(db.size()));
    else if (cmd == "list")
    { String flags= cmdAndArgs.getString(1).toLowerCase();
      DatabaseAPI.ListEntry[] lets= db.list(flags.indexOf('t') >= 0, flags.indexOf('d') >= 0, flags.indexOf('p') >= 0);
      JSONArray jsonReply= new JSONArray();
      for (DatabaseAPI.ListEntry let : lets)
        jsonReply.put(FloraUtil.listEntryToJSON(let));
      // The entry list travels as JSON text in the desc of a "List" Thing, and DatabaseClient.list
      // parses it back.
      return done(newThing("List", jsonReply.toString()));
    }
    else if (cmd == "contains")
    { String id= cmdAndArgs.getString(1);
      return done(newBool(db.contains(id)));
    }
    else if (cmd == "newID")
    { return done(newString(db.newID()));
    }
    else if (cmd == "add")
    { int i= 1;
      // Arguments are positional: id at 1, type at 2, desc at 3.
      String id=   cmdAndArgs.getString(i++);
      String type= cmdAndArgs.getString(i++);
      String desc= cmdAndArgs.getString(i);
      db.add(id, type, desc);
      return done_ok();
    }
    else if (cmd == "remove")
    { String id= cmdAndArgs.getString(1);
      db.remove(id);
      return done_ok();
    }
    else if (cmd == "getType")
    { String id= cmdAndArgs.getString(1);
      return done(newString(db.getType(id)));
    }
    else if (cmd == "setType")
    { String id=   cmdAndArgs.getString(1);
      String type= cmdAndArgs.getString(2);
      db.setType(id, type);
      return done_ok();
    }
    else if (cmd == "getDesc")
    { String id= cmdAndArgs.getString(1);
      return done(newString(db.getDesc(id)));
    }
    else if (cmd == "setDesc")
    { String id=   cmdAndArgs.getString(1);
      String desc= cmdAndArgs.getString(2);
      db.setDesc(id, desc);
      return done_ok();
    }    
    else if (cmd == "getPointers")
    { String id= cmdAndArgs.getString(1);
      JSONArray jsonReply= FloraUtil.pointersToJSON(db.getPointers(id));
      // The "Pointers" type is what DatabaseClient.getPointers requires on the reply.
      return done(newThing("Pointers", jsonReply.toString()));
    }    
    else if (cmd == "getPointer")
    { String id= cmdAndArgs.getString(1);
      String p= cmdAndArgs.getString(2);
      return done(newString(db.getPointer(id, p)));
    }    
    else if (cmd == "setPointer")
    { String id= cmdAndArgs.getString(1);
      String p= cmdAndArgs.getString(2);
      String v= cmdAndArgs.getString(3);
      db.setPointer(id, p, v);
      return done_ok();
    }    
    else if (cmd == "removePointer")
    { String id= cmdAndArgs.getString(1);
      String p= cmdAndArgs.getString(2);
      db.removePointer(id, p);
      return done_ok();
    }
    else if (cmd == "runLua")
    { String script= cmdAndArgs.getString(1);
      // Args are optional and become null when absent, matching runLua(script) in the base class.
      String args= cmdAndArgs.optString(2, null);
      try
      { String result= runLua(script, args);
        return done(newString(result));
      }
      catch (IOException e)
      { throw new RuntimeException(e);
      }
    }
    else
      return null;
  }

  /**
   * Each element must itself be a JSON array in the form written by listEntryToJSON.
   */
  public static List<DatabaseAPI.ListEntry> listFromJSON(JSONArray json)
  { List<DatabaseAPI.ListEntry> lets= new ArrayList<DatabaseAPI.ListEntry>();
    for (int i= 0; i < json.length(); i++)
    { JSONArray e= json.getJSONArray(i);
      lets.add(FloraUtil.listEntryFromJSON(e));
    }
    return lets;
  }


  private String runLua(String script, String args) throws IOException
  { if (serverConnection == null)
      serverConnection= new ServerConnection();
    Runner runner= new Runner(script, args, serverConnection);
    // The connector is built on this interface, so the script's calls re-enter command().
    DirectConnect2 luaToDatabase= new DirectConnect2(this);
    DatabaseClient client= new DatabaseClient(luaToDatabase, luaToDatabase.getRef());
    new DatabaseLuaAPI(client).init(runner.getSandbox());
    System.out.println("Calling Lua");
    LuaValue lval= runner.doIt();
    System.out.println("Done");
    // The Lua result is turned into the reply string.
    return LuaUtil.luaToStringX(lval);
  }  
}
