/*
 * Keeps a cache of open DiskDatabase objects keyed by name, so every open of a name returns the
 * same object until that name is deleted. list, open and delete synchronize on this instance, so
 * they don't interleave. receiver exposes these three operations as brain commands. getFile checks
 * each name before it becomes a path.
 */
package net.welvano.tb.tb20;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.welvano.tb.tb14.AbstractTextBrain;
import net.welvano.tb.tb14.CommandReceiver;
import net.welvano.tb.tb14.Thing;
import net.welvano.tb.tb16.SubBrain;
import net.welvano.tb.tb18.CmdMeta;

import org.json.JSONArray;

/**
 The named databases in a folder, a DiskDatabase file "<name>.log" each, opened on first use
 and created if absent. receiver(brain) answers the commands of a brain's "databases" thing:
 "list" (DBName things), ["talkTo", name] (a Database thing) and ["delete database", name].
 */
public class Databases
{
  private File dir;
  /**
   * Holds each database from its first open until delete removes and closes it.
   */
  private Map<String, DiskDatabase> open= new HashMap<String, DiskDatabase>();

  public Databases(File dir)
  { this.dir= dir;
  }

  public synchronized List<String> list()
  { List<String> names= new ArrayList<String>();
    for (String file : dir.list())
      if (file.endsWith(".log"))
        names.add(file.substring(0, file.length()-4));
    Collections.sort(names);
    return names;
  }

  public synchronized DiskDatabase open(String name) throws IOException
  { DiskDatabase db= open.get(name);
    if (db == null)
      open.put(name, db= new DiskDatabase(getFile(name)));
    return db;
  }

  public synchronized void delete(String name)
  { DiskDatabase db= open.remove(name);
    if (db != null)
      db.close();
    getFile(name).delete();
  }

  private File getFile(String name)
  { if (name.isEmpty() || name.startsWith(".") || name.contains("/") || name.contains("\\"))
      throw new RuntimeException("Not a database name: "+name);
    return new File(dir, name+".log");
  }

  public CommandReceiver receiver(AbstractTextBrain brain)
  { return new SubBrain(brain)
    { public List<Thing> command(JSONArray cmd, CmdMeta meta)
      { String tag= tag(cmd);
        if (tag == "list")
        { List<Thing> names= new ArrayList<Thing>();
          for (String name : list())
            names.add(newThing("DBName", name));
          return done(names);
        }
        else if (tag == "talkTo")
        { String name= cmd.getString(1);
          try
          { return done(newThing("Database", name, new DatabaseBrainInterface(mainBrain, name, open(name), null)));
          }
          catch (IOException e)
          { return done(error(e));
          }
        }
        else if (tag == "delete database")
        { delete(cmd.getString(1));
          return done_ok();
        }
        // null is returned for any tag not handled here.
        return null;
      }
    };
  }
}
