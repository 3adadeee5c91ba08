package prophecy.common.image;

import java.awt.image.BufferedImage;

/**
 * A gray image: one brightness per pixel, 0 (black) to 1 (white).
 */
public class BWImage {
    private final int width, height;
    private final float[] pixels;

    public BWImage(BufferedImage image) {
        this(new RGBImage(image));
    }

    public BWImage(RGBImage image) {
        width = image.getWidth();
        height = image.getHeight();
        pixels = new float[width * height];
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++) {
                int rgb = image.getIntPixel(x, y);
                pixels[y * width + x] = ((rgb >> 16 & 0xFF) + (rgb >> 8 & 0xFF) + (rgb & 0xFF)) / (3 * 255f);
            }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public float getPixel(int x, int y) {
        return pixels[y * width + x];
    }
}
