/*
 * Module that offers browse actions for the typed input. When a remembered directory still exists
 * and the input is a prefix of "browse", it offers reopening that directory. Otherwise it offers
 * browsing the input itself, if the input names an existing directory.
 */
package ruap.exp.ruap02.browsemodule;

import java.io.File;

import rua.exp.rua01.ListActionsEnv;
import rua.exp.rua01.RuaModule;

public class BrowseModule extends RuaModule
{
    public BrowseModule()
    {
        super("BrowseModule");
    }

    @Override
    public void listActions(ListActionsEnv env)
    {
        String input = env.getTrimmedInput();
        String recentlyBrowsedDir = ruaData.config.getRecentlyBrowsedDir();
        // An empty input is a prefix of "browse", so the command shows before anything is typed;
        // "bro" matches, while a typed path such as "/music" does not and falls through to the
        // else branch.
        if (recentlyBrowsedDir != null &&
            "browse".startsWith(env.getTrimmedInput()) &&
            new File(recentlyBrowsedDir).isDirectory())
        {
            env.addCmd("browse", new ABrowseDir(ruaData, new File(recentlyBrowsedDir)));
        }
        else
        {
            if (input.length() != 0)
            {
                try
                {
                    File dir = new File(input);
                    if (dir.isDirectory())
                    {
                        env.add(new ABrowseDir(ruaData, dir));
                    }
                }
                catch (Throwable e)
                {
                    // throws if input is not a valid location; only printed
                    e.printStackTrace();
                }
            }
        }
    }
}
