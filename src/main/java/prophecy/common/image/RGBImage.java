/*
 * Holds an image's pixels as one row-major int array read from a BufferedImage, and turns them
 * back into a new TYPE_INT_RGB image on request.
 */
package prophecy.common.image;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;

/**
 * An image as an array of RGB pixels (0xRRGGBB).
 */
public class RGBImage {
    private final int width, height;
    private final int[] pixels;

    public RGBImage(BufferedImage image) {
        width = image.getWidth();
        height = image.getHeight();
        // getRGB returns one ARGB value per pixel, in rows of width entries; the alpha byte stays
        // in the array and getIntPixel masks it off.
        pixels = image.getRGB(0, 0, width, height, null, 0, width);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getIntPixel(int x, int y) {
        return pixels[y * width + x] & 0xFFFFFF;
    }

    /** The part of the image inside r. */
    public RGBImage clip(Rectangle r) {
        // Parts of r outside the image are dropped first, so the result can be smaller than r.
        Rectangle inside = r.intersection(new Rectangle(0, 0, width, height));
        return new RGBImage(getBufferedImage().getSubimage(inside.x, inside.y, inside.width, inside.height));
    }

    public BufferedImage getBufferedImage() {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, width, height, pixels, 0, width);
        return image;
    }
}
