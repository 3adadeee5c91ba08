/*
 * Action that collects the regular audio files directly inside one directory, without going into
 * subdirectories, and hands them to the player control as one list to add to the playlist.
 */
package ruap.exp.ruap02.browsemodule;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rua.exp.rua01.Action;
import rua.exp.rua01.ActionEnv;

import ruap.util.RuapUtil;

public class AAddAllFiles extends Action
{
    private File dir;

    public AAddAllFiles(File dir)
    {
        super("Add all songs to playlist");
        this.dir = dir;
    }

    @Override
    public void run(ActionEnv env)
    {
        File[] files = dir.listFiles();
        // A deleted or unreadable directory lists as empty.
        if (files == null)
            files = new File[0];
        List<File> list = new ArrayList<File>();
        for (File file : files)
        {
            // Subdirectories and non-audio files are skipped; the order follows File.listFiles,
            // which guarantees no sorting.
            if (file.isFile() && RuapUtil.isAudioFile(file))
            {
                list.add(file);
            }
        }
        env.getControl().addToPlaylist(list);
    }
}
