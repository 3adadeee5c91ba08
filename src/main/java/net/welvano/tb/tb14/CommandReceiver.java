package net.welvano.tb.tb14;

import java.util.List;

import net.welvano.tb.tb18.CmdMeta;

import org.json.JSONArray;

/**
 * Answers the commands sent to a thing.
 */
public interface CommandReceiver {

  /**
   * Returns the answer things, or null if the command is not for this receiver.
   */
  List<Thing> command(JSONArray cmd, CmdMeta meta);

}
