/*
 * Checks that QS2 picks up an image put on the system clipboard and writes exactly one image file
 * into its folder. prepare() is called while the clipboard holds only text, so the later step()
 * finds the image as new content. The image has an alpha channel and must still be saved, and the
 * saved file is read back to check its width. The test is skipped on headless systems.
 */
package qs;

import static org.junit.Assert.assertEquals;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class QS2Test {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** An image a Java program put on the clipboard (flavor "Image"), with alpha, is saved as JPEG. */
    @Test
    public void savesClipboardImageWithAlphaAsJPEG() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        // Putting text on the clipboard first ensures that the image appears only after prepare
        // has run.
        clipboard.setContents(new StringSelection("no image yet"), null);
        QS2 qs = new QS2(folder.getRoot().getPath());
        qs.prepare();
        final BufferedImage image = new BufferedImage(20, 10, BufferedImage.TYPE_INT_ARGB);
        // This ARGB pixel has alpha 0x80, so the image really is partly transparent, which JPEG
        // cannot store.
        image.setRGB(1, 1, 0x80ff0000);
        // This Transferable offers only DataFlavor.imageFlavor and returns the image for any
        // flavor it is asked for.
        clipboard.setContents(new Transferable() {
            public DataFlavor[] getTransferDataFlavors() {
                return new DataFlavor[] { DataFlavor.imageFlavor };
            }

            public boolean isDataFlavorSupported(DataFlavor flavor) {
                return flavor.equals(DataFlavor.imageFlavor);
            }

            public Object getTransferData(DataFlavor flavor) {
                return image;
            }
        }, null);
        qs.step();
        File[] files = folder.getRoot().listFiles();
        assertEquals(1, files.length);
        // The file must be readable by ImageIO and keep the 20-pixel width.
        assertEquals(20, ImageIO.read(files[0]).getWidth());
    }
}
