/*
 * Puts plain text on the system clipboard, with the same selection object registered as its owner.
 */
package cytaren.util;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;

public class SwingUtil {
    public static void copyTextToClipboard(String text) {
        StringSelection selection = new StringSelection(text);
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
    }
}
