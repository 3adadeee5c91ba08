/*
 * Shows a snippet's GUI in a window, or replays a run log written by an earlier session instead of
 * starting the snippet. Arguments go to StandardOptions first, and unrecognized ones are either a
 * replay flag or a snippet ID. A normal run records the sandbox's activity to gui-runlog.txt, and
 * replay mode reads that same file back. When the application signals it is done, the title is
 * marked and the JVM exits after a delay.
 */
import cytaren.util.Errors;
import cytaren.util.GUIUtil;
import cytaren.util.SwingTimerHelper;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import javax.swing.JFrame;

import ma.ma01.GUIShower;

import net.welvano.tb.common.RunLogUtil;
import net.welvano.tb.common.StandardOptions;
import net.welvano.tb.remote.ServerConnection;
import net.welvano.tb.remote.SnippetUtil;
import net.welvano.tb.tb12.AutoFlushWriter;
import net.welvano.tb.tb12.LoadingScreen;

import prophecy.common.Prophecy;

public class gui {
    /**
     * Used when no ID argument is given; if several ID arguments appear, the last one wins.
     */
    private static long snippetID = 105;

    /**
     * Relative to the working directory; a normal run truncates it, and replay mode reads it.
     */
    private static final String runLogFileName = "gui-runlog.txt";

    public static void main(String[] args) throws IOException {

        Prophecy.init();

        // Shown first so it covers startup; it is disposed once the frame is ready, or in the
        // finally block if startup fails.
        LoadingScreen loadingScreen = new LoadingScreen();
        loadingScreen.setVisible(true);

        boolean replay = false;

        StandardOptions std = new StandardOptions();

        // Declared outside the try so the catch block can close it when startup fails after the
        // file was opened.
        AutoFlushWriter runLogWriter = null;

        try {

            for (String arg : args) {
                if (!std.parseArg(arg)) {
                    // here we can handle arguments other than the standard ones.
                    if (!(arg.equals("replay") || arg.equals("-replay"))) {
                        // Any argument that is neither a standard option nor a replay flag is
                        // parsed as a snippet ID.
                        snippetID = SnippetUtil.parseSnippetID(arg);
                    }
                    else {
                        replay = true;
                    }
                }
            }

            System.out.println("Showing GUI of snippet #" + snippetID + ".");

            final JFrame frame = new JFrame("#" + snippetID + " (GUI)");
            frame.getContentPane().setLayout(new BorderLayout());

            ServerConnection server = new ServerConnection();
            if (std.offline) {
                server.setOfflineMode(true);
            }

            // The loading screen is attached to the connection before anything is loaded through
            // it.
            loadingScreen.listenTo(server);

            final GUIShower guiShower = new GUIShower(server, null); // TODO:
                                                                     // Replace
                                                                     // null with
                                                                     // snippetID
                                                                     // ?

            if (!replay) {
                // write a runlog
                FileWriter rlw = new FileWriter(runLogFileName);
                // Only a normal run records; opening the FileWriter in replay mode would truncate
                // the log that is about to be read.
                runLogWriter = new AutoFlushWriter(rlw, 1000);
                guiShower.getSandbox().setRunLogWriter(runLogWriter);
            }

            guiShower.debug = std.debug;

            // Registered before the snippet starts or the replay runs, so a completion during
            // either still reaches it.
            guiShower.applicationDone.addListener(new Runnable() {

                public void run() {

                    frame.setTitle("[done. closing] " + frame.getTitle());

                    // Waits delayBeforeClosingWindow (2000 ms) so the changed title is visible,
                    // then ends the whole JVM rather than only this frame.
                    SwingTimerHelper.runOnce(delayBeforeClosingWindow, new Runnable() {

                        public void run() {
                            System.exit(0);
                        }

                    });

                }

            });

            if (replay) {

                List rlog = RunLogUtil.fromFile(runLogFileName);

                // Without a log to replay, the program exits with status 0 before the frame is
                // built.
                if (rlog != null) {
                    System.out.println("Replaying " + runLogFileName + " (" + rlog.size() + " entries)");

                    // After the fast replay, updateSize and one updateLoop call run before the
                    // scroll pane is added and packed.
                    guiShower.getSandbox().replayRunLogFast(rlog);

                    System.out.println("Replay done.");

                    guiShower.updateSize();

                    guiShower.updateLoop(null, null); // is this already does by
                                                      // replayRunLog()?

                }
                else {
                    System.out.println(runLogFileName + " not found, exiting.");
                    System.exit(0);
                }

            }
            else {
                // Starts the snippet before the scroll pane is added and the frame packed, so pack
                // works with the loaded content.
                guiShower.startSnippet(snippetID);
            }

            frame.getContentPane().add(guiShower.getScrollPane());
            frame.pack();

            GUIUtil.centerOnScreen(frame);

            loadingScreen.dispose();
            // Set to null so the finally block does not dispose it a second time.
            loadingScreen = null;

            // In replay mode no writer was set on the sandbox here, so this close only matters for
            // recorded runs.
            frame.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    guiShower.getSandbox().closeRunLogWriter();
                }
            });

            GUIUtil.showMainFrame(frame);

        }
        catch (Throwable t) {
            // Any Throwable during startup is printed and shown in a popup rather than rethrown.
            t.printStackTrace();
            Errors.popup(t);
            // The window listener that closes the run log writer may not be registered yet.
            if (runLogWriter != null) {
                runLogWriter.close();
            }
        }
        finally {
            if (loadingScreen != null) {
                loadingScreen.dispose();
            }
        }

    }

    /** milliseconds to show message before closing windows */
    private static int delayBeforeClosingWindow = 2000;

}
