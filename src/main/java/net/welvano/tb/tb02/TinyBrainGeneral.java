/*
 * Static helpers for showing windows: a shown window disposes itself when the user asks to close
 * it, and a brain manager window is built by reflection from a class name.
 */
package net.welvano.tb.tb02;

import cytaren.util.Errors;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Constructor;

import net.welvano.tb.brains.Brain;

public class TinyBrainGeneral {
    public static boolean publicReleaseMode = false;

    /**
     * Only this window is disposed; the program is not told to exit.
     */
    public static void closingApp(Window window) {
        window.dispose();
    }

    public static void handleWindowClosing(final Window window) {
        window.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                closingApp(window);
            }
        });        
    }

    public static void show(Window window) {
        handleWindowClosing(window);
        // For a modal dialog this call blocks until it is disposed, which the dialog helpers rely
        // on to read results afterwards.
        window.setVisible(true);
    }

    /**
     * Use reflection to show a brain manager window.
     */
    public static void editBrain(Brain brain) {
        // Any failure, from a missing class to a throwing constructor, goes to Errors instead of
        // propagating.
        try {
            Class<?> klass = Class.forName("net.welvano.tb.brainmanager.BrainManagerApp");
            Constructor<?> cons = klass.getConstructor(Brain.class);
            Window window = (Window) cons.newInstance(brain);
            TinyBrainGeneral.show(window);
        } catch(Throwable t) {
            Errors.add(t);
        }
    }

    public static final String DOWN_POINTING_TRIANGLE = "\u25bc";
}
