/*
 * Module that registers fixed commands for playlist tricks: duplicating the current song, looping
 * or un-looping it, and looping the whole playlist. Only when Ruap02.experimental is set does it
 * add a takeover command. Each command is a small nested Action whose text is the label shown, and
 * whose run forwards to one method of the player control from the action environment.
 */
package ruap.exp.ruap03.modules;

import rua.exp.rua01.Action;
import rua.exp.rua01.ActionEnv;
import rua.exp.rua01.ListActionsEnv;
import rua.exp.rua01.RuaModule;

import ruap.exp.ruap02.Ruap02;

public class GeekyModule extends RuaModule
{
    @Override
    public void listActions(ListActionsEnv env)
    {
        // New action instances are made on every listing; they hold no state of their own.
        env.addCmd("dup", new ADup());
        env.addCmd("loop", new ALoop());
        env.addCmd("unloop", new AUnloop());
        env.addCmd("loop all", new ALoopAll());
        // Checked each time listActions runs, so the takeover command appears only in listings
        // made while the flag is true.
        if (Ruap02.experimental)
        {
            env.addCmd("takeover", new ATakeOver());
        }
    }

    static class ADup extends Action
    {
        ADup()
        {
            super("Duplicate current song in playlist (play it again after it ends)");
        }

        @Override
        public void run(ActionEnv env)
        {
            env.getControl().dup();
        }
    }

    static class ALoop extends Action
    {
        ALoop()
        {
            super("Loop current song");
        }

        @Override
        public void run(ActionEnv env)
        {
            env.getControl().loopCurrentSong();
        }
    }

    static class AUnloop extends Action
    {
        AUnloop()
        {
            super("Un-loop current song");
        }

        @Override
        public void run(ActionEnv env)
        {
            env.getControl().unloopCurrentSong();
        }
    }


    static class ALoopAll extends Action
    {
        ALoopAll()
        {
            super("Loop the whole playlist");
        }

        @Override
        public void run(ActionEnv env)
        {
            env.getControl().loopAll();
        }
    }

    static class ATakeOver extends Action
    {
        ATakeOver()
        {
            super("Grasp control over previously started player instance");
        }

        @Override
        public void run(ActionEnv env)
        {
            env.getControl().takeOverExistingPlayer();
        }
    }
}
