package net.welvano.tb.tb16.chatbrains;

import java.util.List;

import net.welvano.tb.tb14.AbstractTextBrain;
import net.welvano.tb.tb14.CommandReceiver;
import net.welvano.tb.tb14.Thing;
import net.welvano.tb.tb16.JSON;
import net.welvano.tb.tb18.CmdMeta;

import org.json.JSONArray;

/**
 * A chat whose lines are commands for the target brain's "#start", a tag or a JSON array. Each
 * answer comes back as a Line "[id, type, desc]" made in the owner brain.
 */
public class LowLevelChat_unused implements CommandReceiver {

  private AbstractTextBrain owner, target;

  public LowLevelChat_unused(AbstractTextBrain owner, AbstractTextBrain target) {
    this.owner = owner;
    this.target = target;
  }

  public List<Thing> command(JSONArray cmd, CmdMeta meta) {
    String tag = AbstractTextBrain.tag(cmd);
    if ("you begin".equals(tag))
      return owner.done(owner.newThing("Line", "Low-level chat: type a command, e.g. _ping or [\"talkTo\", \"databases\"]", this));
    if ("line".equals(tag)) {
      // Trimmed so leading spaces don't hide the "[".
      String line = cmd.getString(1).trim();
      List<Thing> answer = owner.done(owner.newThing("YourLine", line, this));
      // A line starting with "[" is parsed as a JSON array and throws JSONException if it isn't
      // one. Any other line becomes a one-item array, its tag.
      for (String s : target.sendCommand("#start", line.startsWith("[") ? new JSONArray(line) : new JSON(line), meta))
        answer.add(owner.newThing("Line", s, this));
      return answer;
    }
    return null;
  }

}
