/*
 * Shows a small window with an indeterminate progress bar whose text follows server I/O. listenTo
 * registers a listener on a ServerConnection. That listener puts each started task's title on the
 * bar and restores the default message when a task is done. listenTo also records a removal step
 * in tearDown, and dispose runs every recorded step before closing, which detaches the listeners
 * from their connections. setActivity sets the bar text directly.
 */
package net.welvano.tb.tb12;

import cytaren.util.GUIUtil;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JProgressBar;

import net.welvano.tb.remote.IOListener;
import net.welvano.tb.remote.ServerConnection;

import prophecy.common.gui.ProphecyFrame;

/**
 * TB #12 Loading screen
 */
public class LoadingScreen extends ProphecyFrame {
    private final String defaultMessage = "Loading and initializing TinyBrain";
    /**
     * Holds one listener-removal step per listenTo call; dispose runs each of them in order.
     */
    List<Runnable> tearDown=new ArrayList<Runnable>();
    private JProgressBar progressBar;

    public LoadingScreen() {
        setTitle("Loading...");
        progressBar = new JProgressBar();
        progressBar.setString(defaultMessage);
        progressBar.setStringPainted(true);
        progressBar.setIndeterminate(true);

        getContentPane().add(progressBar);
        setSize(400, 100);
        GUIUtil.centerOnScreen(this);
    }

    public void listenTo(final ServerConnection sc) {
        final IOListener listener = makeIoListener();

        sc.addIOListener(listener);
        tearDown.add(new Runnable() {
            @Override
            public void run() {
                sc.removeIOListener(listener);
            }
        });
    }

    public IOListener makeIoListener() {
        return new IOListener() {
            @Override
            public void ioTaskStarted(String title) {
                progressBar.setString(title);
            }

            @Override
            public void ioTaskDone(String title) {
                // Any finished task restores the default message, whatever its title.
                progressBar.setString(defaultMessage);
            }
        };
    }

    @Override
    public void dispose() {
        for (Runnable r : tearDown)
            r.run();
        super.dispose();
    }

    public void setActivity(String activity) {
        progressBar.setString(activity);
    }
}
