package net.welvano.tb.tb16.chatbrains;

import java.util.List;

import javax.swing.SwingUtilities;

import net.welvano.tb.tb14.AbstractTextBrain;
import net.welvano.tb.tb14.CommandReceiver;
import net.welvano.tb.tb14.Thing;
import net.welvano.tb.tb16.TinyBrainTrayIcon;
import net.welvano.tb.tb18.CmdMeta;

import org.json.JSONArray;

/**
 * The "#start" of the tray icon's own brain (port 7119): lets other programs use the tray icon,
 * e.g. ["newConversation", central] opens a chat window as the menu does.
 */
public class TrayIconBrain implements CommandReceiver {

  private AbstractTextBrain brain;
  private TinyBrainTrayIcon trayIcon;

  public TrayIconBrain(AbstractTextBrain brain, TinyBrainTrayIcon trayIcon) {
    this.brain = brain;
    this.trayIcon = trayIcon;
  }

  public List<Thing> command(JSONArray cmd, CmdMeta meta) {
    if ("newConversation".equals(AbstractTextBrain.tag(cmd))) {
      // A missing second item or one that isn't a boolean means false.
      final boolean central = cmd.optBoolean(1, false);
      // The window opens on the Swing event thread. OK goes back at once, before it is open.
      SwingUtilities.invokeLater(new Runnable() { public void run() {
        trayIcon.newConversation(central);
      }});
      return brain.done_ok();
    }
    return null;
  }

}
