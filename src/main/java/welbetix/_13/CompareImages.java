package welbetix._13;

import java.util.List;

import prophecy.common.image.BWImage;
import welbetix._01.ExampleSet;
import welbetix._01.ImageReader;
import welbetix._08.FontLearner;

/**
 * Recognizes a character as the example it differs least from: both are shrunk to a small grid and
 * compared pixel by pixel, and a different width-to-height ratio counts as difference too.
 */
public class CompareImages implements ImageReader {
	/**
	 * 12 x 16 cells; smaller images are stretched so each cell covers at least one pixel.
	 */
	private static final int gridWidth = 12, gridHeight = 16;
	private final List<ExampleSet.Example> examples;
	private final float[][] grids;

	/** Knows the characters of the machine's fonts (FontLearner's) in some sizes. */
	public CompareImages() {
		// The same sizes as FontLearner's training set, drawn anew on each construction.
		this(FontLearner.drawExamples(12, 16, 20, 24));
	}

	public CompareImages(ExampleSet exampleSet) {
		examples = exampleSet.getExamples();
		grids = new float[examples.size()][];
		// Example grids are computed once here, not on every read.
		for (int i = 0; i < grids.length; i++)
			grids[i] = grid(examples.get(i).image);
	}

	public String readImage(BWImage image) {
		float[] grid = grid(image);
		String best = null;
		double bestDifference = Double.MAX_VALUE;
		for (int i = 0; i < grids.length; i++) {
			// The log ratio is symmetric: twice or half as wide both add ln 2 * 0.2, about 0.14.
			double difference = difference(grid, grids[i]) + Math.abs(Math.log(aspect(image) / aspect(examples.get(i).image))) * 0.2;
			// Strict <: on a tie the earlier example wins, so FontLearner's character order
			// decides between lookalikes.
			if (difference < bestDifference) {
				bestDifference = difference;
				best = examples.get(i).text;
			}
		}
		// Null only when there are no examples.
		return best;
	}

	private static double aspect(BWImage image) {
		return (double) image.getWidth() / image.getHeight();
	}

	/** The mean of the absolute pixel differences. */
	private static double difference(float[] a, float[] b) {
		double sum = 0;
		for (int i = 0; i < a.length; i++)
			sum += Math.abs(a[i] - b[i]);
		return sum / a.length;
	}

	/** The image shrunk (or stretched) to gridWidth x gridHeight, each cell the mean of its pixels. */
	private static float[] grid(BWImage image) {
		float[] grid = new float[gridWidth * gridHeight];
		int w = image.getWidth(), h = image.getHeight();
		for (int gy = 0; gy < gridHeight; gy++)
			for (int gx = 0; gx < gridWidth; gx++) {
				// Integer bounds, at least one pixel each: width 6 over 12 cells gives cells 0 and
				// 1 both column 0.
				int x1 = gx * w / gridWidth, x2 = Math.max(x1 + 1, (gx + 1) * w / gridWidth);
				int y1 = gy * h / gridHeight, y2 = Math.max(y1 + 1, (gy + 1) * h / gridHeight);
				float sum = 0;
				for (int y = y1; y < y2; y++)
					for (int x = x1; x < x2; x++)
						sum += image.getPixel(x, y);
				// The mean, so images of any size compare on one scale.
				grid[gy * gridWidth + gx] = sum / ((x2 - x1) * (y2 - y1));
			}
		return grid;
	}
}
