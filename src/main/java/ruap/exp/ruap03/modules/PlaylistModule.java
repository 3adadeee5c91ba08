/*
 * Module offering two commands that load or save the player's playlist through a Swing file
 * chooser filtered to .m3u files. Both dialogs open in the recently browsed directory from the
 * shared configuration. The chosen file goes to the control's loadPlaylist or savePlaylist;
 * cancelling the dialog does nothing.
 */
package ruap.exp.ruap03.modules;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

import rua.exp.rua01.Action;
import rua.exp.rua01.ActionEnv;
import rua.exp.rua01.ListActionsEnv;
import rua.exp.rua01.RuaModule;

public class PlaylistModule extends RuaModule
{
    @Override
    public void listActions(ListActionsEnv env)
    {
        env.addCmd("load playlist", new ALoadPlaylist());
        env.addCmd("save playlist", new ASavePlaylist());
    }

    static class ALoadPlaylist extends Action
    {
        ALoadPlaylist()
        {
            super("Load playlist (from .m3u file)");
        }

        @Override
        public void run(ActionEnv env)
        {
           // If no directory has been browsed this path may be null, and JFileChooser then starts
           // in the user's default directory.
           JFileChooser chooser = new JFileChooser(env.getControl().getRuaData().config.getRecentlyBrowsedDir());
           FileNameExtensionFilter filter = new FileNameExtensionFilter(
                   ".m3u (WinAmp-compatible) playlist", "m3u");
           // The filter only limits which files are listed; a typed name of another type is still
           // accepted.
           chooser.setFileFilter(filter);
           // With a null parent the dialog has no owner window, and this call blocks until the
           // dialog closes.
           int returnVal = chooser.showOpenDialog(null);
           // Cancel or an error returns another value and leaves the playlist untouched.
           if(returnVal == JFileChooser.APPROVE_OPTION)
           {
               File file = chooser.getSelectedFile();
               if (file != null)
               {
                   env.getControl().loadPlaylist(file);
               }
           }
        }
    }

    static class ASavePlaylist extends Action
    {
        ASavePlaylist()
        {
            super("Save playlist as .m3u");
        }

        @Override
        public void run(ActionEnv env)
        {
           JFileChooser chooser = new JFileChooser(env.getControl().getRuaData().config.getRecentlyBrowsedDir());
           FileNameExtensionFilter filter = new FileNameExtensionFilter(
                   ".m3u (WinAmp-compatible) playlist", "m3u");
           chooser.setFileFilter(filter);
           // The file goes to savePlaylist as chosen; no .m3u extension is added here.
           int returnVal = chooser.showSaveDialog(null);
           if(returnVal == JFileChooser.APPROVE_OPTION)
           {
               File file = chooser.getSelectedFile();
               if (file != null)
               {
                   env.getControl().savePlaylist(file);
               }
           }
        }
    }
}
