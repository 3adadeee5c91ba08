package welbetix._09;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import prophecy.common.image.BWImage;

/**
 * Splits a line of text into characters at the columns without ink. Each character gets the same
 * rows, measured from the line's own baseline and height, so a character keeps its place in the line
 * ("o" against "O", "," against "'").
 */
public class FlexibleSegmenter {

	/** A character's frame: its columns, from lineHeight above the baseline to a quarter of it below. */
	public static Rectangle frame(int left, int right, int baseline, int lineHeight) {
		// E.g. baseline 40 and lineHeight 16 give rows 24 to 43: 16 above, 16 / 4 = 4 below.
		return new Rectangle(left, baseline - lineHeight, right - left, lineHeight + lineHeight / 4);
	}

	/** The frames of the characters in line (a rectangle of image around one line of text), left to right. */
	public List<Rectangle> segment(BWImage image, Rectangle line) {
		List<int[]> parts = new ArrayList<int[]>(); // left, right (exclusive), lowest ink row
		int[] part = null;
		for (int x = line.x; x <= line.x + line.width; x++) {
			int bottom = -1;
			if (x < line.x + line.width)
				for (int y = line.y; y < line.y + line.height; y++)
					if (image.getPixel(x, y) < 0.5f)
						bottom = y;
			// Ink after an empty column starts a new part; glyphs touching without an empty column
			// stay one part.
			if (bottom >= 0 && part == null)
				parts.add(part = new int[] { x, x, bottom });
			if (bottom >= 0) {
				part[1] = x + 1;
				// The lowest ink of the whole part, so descenders of g or p pull it down.
				part[2] = Math.max(part[2], bottom);
			} else
				part = null;
		}

		List<Rectangle> frames = new ArrayList<Rectangle>();
		if (parts.isEmpty())
			return frames;
		// most characters sit on the baseline, so the median bottom is on it
		int[] bottoms = new int[parts.size()];
		for (int i = 0; i < bottoms.length; i++)
			bottoms[i] = parts.get(i)[2];
		Arrays.sort(bottoms);
		// Upper median, one row below the ink: bottoms 30, 30, 34 give baseline 31.
		int baseline = bottoms[bottoms.length / 2] + 1;
		for (int[] p : parts)
			frames.add(frame(p[0], p[1], baseline, baseline - line.y));
		return frames;
	}
}
