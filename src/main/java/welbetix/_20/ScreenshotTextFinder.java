package welbetix._20;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import prophecy.common.image.BWImage;

/** Finds the lines of dark text on a light screenshot: bands of rows with ink, between empty rows. */
public class ScreenshotTextFinder {

	/** The lines, top to bottom, each as the rectangle around its ink. */
	public List<Rectangle> findLines(BWImage image) {
		List<Rectangle> lines = new ArrayList<Rectangle>();
		int top = -1, left = 0, right = 0;
		// One row past the bottom counts as empty, so a line touching the bottom edge is still
		// added.
		for (int y = 0; y <= image.getHeight(); y++) {
			int rowLeft = -1, rowRight = -1;
			if (y < image.getHeight())
				for (int x = 0; x < image.getWidth(); x++)
					if (image.getPixel(x, y) < 0.5f) {
						if (rowLeft < 0) rowLeft = x;
						rowRight = x;
					}
			if (rowLeft >= 0) {
				if (top < 0) {
					top = y;
					left = rowLeft;
					right = rowRight;
				}
				// Left and right widen over every row of the band.
				left = Math.min(left, rowLeft);
				right = Math.max(right, rowRight);
			} else if (top >= 0) {
				// right is inclusive, hence + 1; y is the first empty row, so it is not part of
				// the height.
				lines.add(new Rectangle(left, top, right - left + 1, y - top));
				top = -1;
			}
		}
		return lines;
	}
}
