package net.welvano.tb.tb20;

import java.util.ArrayList;
import java.util.List;

import net.welvano.tb.tb14.Thing;
import net.welvano.tb.tb15.Answers;
import net.welvano.tb.tb15.IBrainClient;
import net.welvano.tb.tb15.ShortRef;

import org.json.JSONArray;

/**
 A brain client for one DatabaseBrainInterface in the same process: commands are
 handed to it directly, its answer things come back as ShortRefs. The thing ID is ignored.
 */
public class DirectConnect2 implements IBrainClient
{
  private DatabaseBrainInterface database;

  public DirectConnect2(DatabaseBrainInterface database)
  { this.database= database;
  }

  /** the database, as DatabaseClient wants it */
  public ShortRef getRef()
  { return new ShortRef("database", "Database", "in process");
  }

  /**
   * thingID is ignored. The command goes to the one database with a null CmdMeta, and each answer
   * thing becomes a ShortRef of its id, type and desc.
   */
  public Answers sendCmd_block(String thingID, JSONArray cmd)
  { List<ShortRef> refs= new ArrayList<ShortRef>();
    for (Thing thing : database.command(cmd, null))
      refs.add(new ShortRef(thing.id, thing.type, thing.desc));
    return new Answers(refs);
  }

  /**
   * Nothing to release here; the database stays open.
   */
  public void disconnect()
  {
  }
}
