/*
 * Action that shows one directory as a menu of further actions: go up, reload, play each audio
 * file, browse each subdirectory, and add all audio files at once. The up, reload and subdirectory
 * entries are new instances of this class, so browsing moves one level per run. After the choices
 * are shown, the path is stored as the recently browsed directory in the shared configuration.
 */
package ruap.exp.ruap02.browsemodule;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rua.exp.rua01.Action;
import rua.exp.rua01.ActionEnv;
import rua.exp.rua01.playmodule.APlayAudioFile;

import ruap.db.RuaData;
import ruap.util.RuapUtil;

public class ABrowseDir extends Action
{
    private File dir;
    private RuaData ruaData;

    public ABrowseDir(RuaData ruaData, File dir)
    {
        super("");
        this.ruaData = ruaData;
        // Only this constructor canonicalizes; the labelled constructor below stores the given
        // file unchanged.
        this.dir = RuapUtil.canonicalizePath(dir);
        setText("Browse " + this.dir.getPath());
    }

    public ABrowseDir(RuaData ruaData, File dir, String text)
    {
        super(text);
        this.ruaData = ruaData;
        this.dir = dir;
    }

    @Override
    public void run(ActionEnv env)
    {
        File[] files = dir.listFiles();
        // A deleted or unreadable directory lists as empty.
        if (files == null)
            files = new File[0];
        List<Action> actions = new ArrayList<Action>();
        File parent = dir.getParentFile();
        // A root directory has no parent, so no up entry appears there.
        if (parent != null && parent.isDirectory())
        {
            actions.add(new ABrowseDir(ruaData, parent, "Up (to " + parent.getPath() + ")"));
        }
        actions.add(new ABrowseDir(ruaData, dir, "Reload this directory"));

        int nrFiles = 0;
        // first add audio files
        for (File file : files)
        {
            if (file.isFile() && RuapUtil.isAudioFile(file))
            {
                actions.add(new APlayAudioFile(env.getControl(), file));
                nrFiles += 1;
            }
        }
        // now add sub-dirs
        for (File file : files)
        {
            if (file.isDirectory())
                actions.add(new ABrowseDir(ruaData, file));
        }

        // The add-all entry appears only when at least one audio file was listed; a folder holding
        // only subfolders gets none.
        if (nrFiles != 0)
        {
            actions.add(new AAddAllFiles(dir));
        }

        env.showChoices("Browsing: " + dir.getPath() + "\n(Press Esc when done)", actions);
        // Saved so that BrowseModule can offer the browse command for this directory later.
        ruaData.config.setRecentlyBrowsedDir(dir.getPath());
    }
}
