/*
 * Runs a socket command server on a fixed port that lets clients drive the player through
 * RuapControl. Each connection gets its own CallHandler, which bumps the control's takeover
 * counter, keeps the new value as its ID, and runs a command loop of playback and query commands.
 * The counter marks the newest connection: CmdRegularUpdate reports whether a newer one has
 * started, and a headless player shuts down when its newest connection ends.
 */
package ruap.exp.ruap03;

import cytaren.util.Tree;

import java.io.IOException;

import prophecy.common.socket.DialogServer;
import prophecy.common.socket.LocalCallsOnly;
import prophecy.common.socket.SocketCallable;
import prophecy.common.socket.SocketHandler;
import prophecy.t.t06.Cmd;
import prophecy.t.t06.TreeCLI;

import rua.exp.rua01.RuapControl;

public class RuapServer
{
    public static final int serverPort = 50523;

    private RuapControl control;
    /**
     * Shared by all connections; set by the headless command and never reset.
     */
    private boolean headless = false;

    public RuapServer(RuapControl control)
    {
        this.control = control;
    }

    public void start() throws IOException
    {
        SocketCallable callable = new SocketCallable()
        {
            public void takeCall(SocketHandler socketHandler)
            {
                (new CallHandler()).takeCall(socketHandler);
            }
        };
        DialogServer server = new DialogServer(serverPort, callable);
        server.addGuard(new LocalCallsOnly());
        server.start();
        System.out.println("Listening on port " + serverPort);
    }

    class CallHandler implements SocketCallable
    {
        /**
         * Counter value right after this connection's increment; it is compared with the live
         * counter to tell whether a later connection has arrived.
         */
        int takeoverID;

        public void takeCall(SocketHandler handler)
        {
            control.increaseTakeoverCounter();
            takeoverID = control.getTakeoverCounter();
            TreeCLI cli = new TreeCLI();
            cli.addStandardCmds();
            cli.addCmd(new CmdShutdown());
            cli.addCmd(new CmdHeadless());
            cli.addCmd(new CmdPause());
            cli.addCmd(new CmdResume());
            cli.addCmd(new CmdStop());
            cli.addCmd(new CmdGetSongDuration());
            cli.addCmd(new CmdGetSongPosition());
            cli.addCmd(new CmdGetCurrentSong());
            cli.addCmd(new CmdGetStatus());
            // Gets this handler so its replies can compare against this connection's takeoverID.
            cli.addCmd(new CmdRegularUpdate(this));
            try
            {
                // Errors from the command loop are printed and not rethrown, so the shutdown check
                // below still runs.
                cli.loop(handler);
            }
            catch (Throwable t)
            {
                t.printStackTrace();
            }
            // Only the newest connection shuts a headless player down: if connection 3 ends after
            // connection 4 has connected, the counter reads 4 and nothing happens.
            if (headless && control.getTakeoverCounter() == takeoverID)
            {
                control.shutdown();
            }
        }
    }

    public class CmdShutdown extends Cmd
    {
        public void run(Tree tree, SocketHandler handler)
        {
            control.shutdown();
        }
    }

    public class CmdHeadless extends Cmd
    {
        public void run(Tree tree, SocketHandler handler)
        {
            // The flag is server-wide, so it is the newest connection's handler that shuts the
            // player down when it ends.
            headless = true;
            control.convertToHeadless();
        }
    }

    public class CmdPause extends Cmd
    {
        public void run(Tree tree, SocketHandler handler)
        {
            control.pause();
        }
    }

    public class CmdResume extends Cmd
    {
        public void run(Tree tree, SocketHandler handler)
        {
            control.resume();
        }
    }

    public class CmdStop extends Cmd
    {
        public void run(Tree tree, SocketHandler handler)
        {
            control.manualStop();
        }
    }

    public class CmdGetSongDuration extends Cmd
    {
        @Override
        public void run(Tree tree, SocketHandler handler)
        {
            handler.ok(new Tree(control.getSongDuration()));
        }
    }

    public class CmdRegularUpdate extends Cmd
    {
        CallHandler callHandler;

        public CmdRegularUpdate(CallHandler callHandler)
        {
            this.callHandler = callHandler;
        }

        @Override
        public void run(Tree tree, SocketHandler handler)
        {
            // tells the client whether a later connection has taken over since this one started
            handler.ok(new Tree().
                    add("songPosition", control.getSongPosition()).
                    add("anotherTakeover", control.getTakeoverCounter() > callHandler.takeoverID));
        }
    }

    public class CmdGetSongPosition extends Cmd
    {
        @Override
        public void run(Tree tree, SocketHandler handler)
        {
            handler.ok(new Tree(control.getSongPosition()));
        }
    }

    public class CmdGetCurrentSong extends Cmd
    {
        @Override
        public void run(Tree tree, SocketHandler handler)
        {
            handler.ok(new Tree(control.getCurrentSong()));
        }
    }

    public class CmdGetStatus extends Cmd
    {
        @Override
        public void run(Tree tree, SocketHandler handler)
        {
            handler.ok(new Tree(control.getStatus()));
        }
    }
}
