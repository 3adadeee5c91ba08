/*
 * Handles one command for the main brain. For the tag "currentTimeMillis" it returns the current
 * time as a long Thing, passed through mainBrain.done. For any other tag it returns null.
 */
package net.welvano.tb.tb15;

import java.util.List;

import net.welvano.tb.tb14.AbstractTextBrain;
import net.welvano.tb.tb14.CommandReceiver;
import net.welvano.tb.tb14.Thing;
import net.welvano.tb.tb18.CmdMeta;

import org.json.JSONArray;

public class TimeBrain implements CommandReceiver {

  private AbstractTextBrain mainBrain;

  public TimeBrain(AbstractTextBrain mainBrain) {
    this.mainBrain = mainBrain;
  }

  @Override
  public List<Thing> command(JSONArray cmd, CmdMeta meta) {
    String tag = AbstractTextBrain.tag(cmd);
    if ("currentTimeMillis".equals(tag))
      return mainBrain.done(mainBrain.newLong(System.currentTimeMillis()));
    else return null;
  }

}
