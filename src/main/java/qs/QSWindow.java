/*
 * Shows a window whose single button toggles a Loop writing to "screenshots2". The first click
 * creates and starts a Loop, and the next stops and drops it, while started and the button label
 * track which state applies.
 */
package qs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;

import prophecy.common.gui.ProphecyFrame;

/** Window with a single button to start and stop
  the clipboard screenshot loop. **/
public class QSWindow extends ProphecyFrame {
    public JButton btnStart;
    private boolean started;
    public Loop loop;

    public static void main(String[] args) {
        QSWindow w = new QSWindow();
        // Closing the window exits the JVM, which also ends a running loop.
        w.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        w.setVisible(true);
    }

    QSWindow() {
        setTitle("QuickScreenshot");
        setSize(400, 300);
        btnStart = new JButton("Start");
        btnStart.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                startStop();
            }
        });
        add("Center", btnStart);
    }

    private void startStop() {
        if (started) {
            loop.stop();
            // A new Loop is built on each start, so a stopped one is never restarted.
            loop = null;
            btnStart.setText("Start");
            started = false;
        } else {
            loop = new Loop("screenshots2");
            loop.start();
            btnStart.setText("Stop");
            started = true;
        }
    }
}
