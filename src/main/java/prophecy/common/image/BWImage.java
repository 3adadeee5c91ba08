package prophecy.common.image;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;

/**
 * A gray image: one brightness per pixel, 0 (black) to 1 (white).
 */
public class BWImage {
    private final int width, height;
    private final float[] pixels;

    public BWImage(BufferedImage image) {
        this(image.getWidth(), image.getHeight());
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++) {
                int rgb = image.getRGB(x, y);
                // Brightness is the plain mean of red, green and blue, with alpha ignored; e.g.
                // pure red gives 255 / 765 = 1/3.
                pixels[y * width + x] = ((rgb >> 16 & 0xFF) + (rgb >> 8 & 0xFF) + (rgb & 0xFF)) / (3 * 255f);
            }
    }

    private BWImage(int width, int height) {
        this.width = width;
        this.height = height;
        pixels = new float[width * height];
    }

    /** The part of the image inside r; where r reaches outside the image, the result is white. */
    public BWImage clip(Rectangle r) {
        BWImage image = new BWImage(r.width, r.height);
        for (int y = 0; y < r.height; y++)
            for (int x = 0; x < r.width; x++) {
                int sx = r.x + x, sy = r.y + y;
                // Pixels of r outside the image become 1 (white), so the result is always r.width
                // by r.height.
                image.pixels[y * r.width + x] = sx >= 0 && sy >= 0 && sx < width && sy < height ? getPixel(sx, sy) : 1f;
            }
        return image;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public float getPixel(int x, int y) {
        // Row-major: in a 10-wide image, (3, 2) is at index 23.
        return pixels[y * width + x];
    }
}
