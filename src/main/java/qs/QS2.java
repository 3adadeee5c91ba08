/*
 * Polls the system clipboard about every 500 ms and saves each newly seen image as a time-named
 * JPEG in a directory. prepare must run once first: it creates the directory and records the image
 * already on the clipboard so that image is not saved. Each step polls, compares any clipboard
 * image pixel by pixel with lastImage and saves only a different one, then sleeps. Clipboard and
 * save errors are printed, not thrown, so polling continues.
 */
package qs;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;

/** Watches the system clipboard and saves each new image
 * found there as a JPEG file into a directory. **/
public class QS2 {

    public static final int SLEEP_INTERVAL_MILLIS = 500;

    private Clipboard systemClipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
    /**
     * Last image seen; while it is null, grabImage skips the comparison and saves the next
     * clipboard image.
     */
    private BufferedImage lastImage;
    private File imageDir;

    public QS2(String imageDir) {
        this.imageDir = new File(imageDir);
    }

    private void loop() throws IOException, UnsupportedFlavorException, InterruptedException {
        // prepare returns true when it fails, so a true result ends here before any polling.
        if (prepare()) return;
        for (;;) {
            step();
        }
    }

    /** One polling step: checks the clipboard, then sleeps.
     * Call prepare() once before stepping.
     * @throws IOException
     * @throws InterruptedException
     * @throws UnsupportedFlavorException  */
    public void step() throws IOException, UnsupportedFlavorException, InterruptedException {
        poll();
        // Sleep for configured millis
        Thread.sleep(SLEEP_INTERVAL_MILLIS);
    }

    /**
     * Returns true when the directory still does not exist after mkdirs, and false when ready.
     */
    public boolean prepare() throws IOException, UnsupportedFlavorException {
        // Make sure directory exists
        imageDir.mkdirs();
        if (!imageDir.exists()) {
            System.out.println("Can't write to " + imageDir.getPath());
            return true;
        }
        // Seeding lastImage with the current clipboard image keeps an image copied before start
        // from being saved.
        lastImage = getImage();
        System.out.println("Now monitoring clipboard for images. Saving to " + imageDir.getPath());
        return false;
    }

    private BufferedImage getImage() throws IOException,
      UnsupportedFlavorException {
        try {
            Transferable t = systemClipboard.getContents(null);
            if (t == null) {
                System.out.println("Clipboard is empty");
                return null;
            }
            String m = "";
            DataFlavor[] flavors = t.getTransferDataFlavors();
            for (DataFlavor f : flavors) {
                m += " [" + f.getHumanPresentableName() + "]";
            }
            // Any clipboard contents that offer an image are accepted.
            if ( t.isDataFlavorSupported(DataFlavor.imageFlavor)
            ) {
                // we're in business
            } else {
                return null;
            }
            Object data = t.getTransferData(DataFlavor.imageFlavor);
            if (data instanceof BufferedImage) {
                // Great...
            } else {
                return null;
            }
            return (BufferedImage) data;
        } catch (Throwable e) {
            // Every failure, getTransferData errors included, is printed and treated as no image,
            // so nothing is thrown from here.
            System.out.println(e);
            return null;
        }
    }

    private void poll() throws IOException, UnsupportedFlavorException {
        BufferedImage image = getImage();
        if (image != null) {
            grabImage(image);
        }
    }

    private void grabImage(BufferedImage buffer) {
        // The same image comes back on every poll while the clipboard is unchanged, so it is only
        // reported.
        if (lastImage != null && isSameImage(lastImage, buffer) ) {
            System.out.println("same image");
            return;
        }
        lastImage = buffer;
        // Now let's save the file with a time based name to the DIR
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
        // Names have one-second resolution, so two different images saved in the same second get
        // the same file name.
        String filename = sdf.format(new Date()) + ".jpg";
        File file = new File(imageDir, filename );
        System.out.println("Saving image as " + file.getPath());
        try {
            saveImage(buffer, file);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private static void saveImage(BufferedImage buffer, File file) throws IOException {
        // JPEG has no alpha (ImageIO.write would write nothing and return false), so the image
        // is drawn onto white first.
        BufferedImage rgb = new BufferedImage(buffer.getWidth(), buffer.getHeight(), BufferedImage.TYPE_INT_RGB);
        // Drawing with a white background fills transparent pixels before the alpha is dropped.
        rgb.createGraphics().drawImage(buffer, 0, 0, Color.white, null);
        ImageIO.write(rgb, "jpeg", file);
        Toolkit.getDefaultToolkit().beep();
    }

    /**
     * PixelGrabber gives default-RGB ints, so images of different types with equal colors count as
     * the same.
     */
    private static boolean isSameImage(BufferedImage image1, BufferedImage image2) {
        // Size differs is definitely different image
        if ( image1.getWidth() != image2.getWidth()
          || image1.getHeight() != image2.getHeight()
        ) return false;
        int[] pixels1 = grabPixels(image1);
        int[] pixels2 = grabPixels(image2);
        for (int i = 0; i < pixels1.length; ++i) {
            if (pixels1[i] != pixels2[i]) return false;
        }
        return true;
    }

    private static int[] grabPixels(BufferedImage image) {
        int width = image.getWidth();
        int height = image.getHeight();
        // The array holds the image row by row; with scansize width, pixel (x, y) lands at y*width
        // + x, so (2, 1) in a 4-wide image is at 6.
        int[] result = new int[width * height];
        PixelGrabber grabber = new PixelGrabber(image, 0, 0, width, height, result, 0, width);
        try {
            if (!grabber.grabPixels())
              throw new RuntimeException("Could not grab pixels");
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        return result;
    }
}
