package prophecy.common;

import cytaren.util.Errors;

import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * Start-up settings shared by the programs, and their icons (resources under /icons/).
 */
public class Prophecy {
    private static boolean initialized;

    /** Call at the start of a program; later calls do nothing. */
    public static synchronized void init() {
        // Checked and set under the class lock, so initUI runs once even when threads race.
        if (initialized) return;
        initialized = true;
        initUI();
    }

    /**
     * Calling this directly skips the once-only check in init.
     */
    public static void initUI() {
        systemLookAndFeel();
    }

    /**
     * Affects components created afterwards.
     */
    public static void switchToEnglish() {
        Locale.setDefault(Locale.ENGLISH);
        JComponent.setDefaultLocale(Locale.ENGLISH);
    }

    public static void systemLookAndFeel() {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
            // A look and feel that fails to load is not fatal; the current one stays.
            Errors.silentException(e);
        }
    }

    /** The icon, or a blank 16x16 image when there is no such resource. */
    public static ImageIcon getIcon(String name) {
        URL url = Prophecy.class.getResource("/icons/" + name);
        // A blank, transparent 16x16 image, so callers never get a null icon.
        return url != null ? new ImageIcon(url) : new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
    }

    public static ImageIcon getIconOrFail(String name) {
        URL url = Prophecy.class.getResource("/icons/" + name);
        // Unlike getIcon, this throws for a missing resource.
        if (url == null)
            throw new RuntimeException("Icon not found: " + name);
        return new ImageIcon(url);
    }
}
