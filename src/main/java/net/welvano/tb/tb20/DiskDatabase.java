package net.welvano.tb.tb20;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.welvano.tb.tb16.JSON;

import org.json.JSONArray;

/**
 A Database kept in a file: each change is appended to the file as a command block
 ("> " and the JSON command, as DatabaseLogger writes it), and opening the file replays them.
 Lua runs are not in the file, only the changes they made.
 */
public class DiskDatabase extends Database
{
  private DatabaseLogger logger;   // null while replaying

  public DiskDatabase(File file) throws IOException
  { if (file.exists())
      for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8))
        if (line.startsWith("> "))
          replay(new JSONArray(line.substring(2)));
    // Created only after the replay, which turns logging on for later changes.
    logger= new DatabaseLogger(file);
  }

  /**
   * Calls the overridden methods, which apply each change through super. Unknown tags are ignored.
   */
  private void replay(JSONArray cmd)
  { String tag= cmd.getString(0);
    if (tag.equals("add"))                add(cmd.getString(1), cmd.getString(2), cmd.getString(3));
    else if (tag.equals("remove"))        remove(cmd.getString(1));
    else if (tag.equals("setType"))       setType(cmd.getString(1), cmd.getString(2));
    else if (tag.equals("setDesc"))       setDesc(cmd.getString(1), cmd.getString(2));
    else if (tag.equals("setPointer"))    setPointer(cmd.getString(1), cmd.getString(2), cmd.getString(3));
    else if (tag.equals("removePointer")) removePointer(cmd.getString(1), cmd.getString(2));
  }

  /**
   * Replay reads the arguments back by position with getString, so the order passed here must
   * match the order in replay.
   */
  private void log(Object... cmd)
  { if (logger != null)
      logger.logBlock("> ", new JSON(cmd).toString());
  }

  public String add(String id, String type, String desc)
  { synchronized(getLock()) { super.add(id, type, desc); log("add", id, type, desc); }
    return id;
  }

  public void remove(String id)                                 { synchronized(getLock()) { super.remove(id); log("remove", id); } }
  public void setType(String id, String type)                   { synchronized(getLock()) { super.setType(id, type); log("setType", id, type); } }
  public void setDesc(String id, String desc)                   { synchronized(getLock()) { super.setDesc(id, desc); log("setDesc", id, desc); } }
  public void setPointer(String id, String pointer, String val) { synchronized(getLock()) { super.setPointer(id, pointer, val); log("setPointer", id, pointer, val); } }
  public void removePointer(String id, String pointer)          { synchronized(getLock()) { super.removePointer(id, pointer); log("removePointer", id, pointer); } }

  /** stops logging; later changes fail */
  public void close()
  { logger.close();
  }
}
