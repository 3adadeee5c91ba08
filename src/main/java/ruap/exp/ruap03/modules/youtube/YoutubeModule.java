/*
 * A module named "YoutubeModule" whose listed action is the "youtube" command, handled by a new
 * AYoutube.
 */
package ruap.exp.ruap03.modules.youtube;

import rua.exp.rua01.ListActionsEnv;
import rua.exp.rua01.RuaModule;

public class YoutubeModule extends RuaModule {

  public YoutubeModule () {
    super("YoutubeModule");
  }
  
  @Override
  public void listActions(ListActionsEnv env) {
    env.addCmd("youtube", new AYoutube());
  }
}
