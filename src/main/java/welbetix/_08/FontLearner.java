package welbetix._08;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import prophecy.common.image.BWImage;
import welbetix._01.ExampleSet;
import welbetix._01.ImageReader;
import welbetix._09.FlexibleSegmenter;

/**
 * Learns characters from glyphs drawn in the machine's fonts: the examples are drawn in some
 * sizes, the experiment tries a recognizer on the same characters in other sizes.
 */
public abstract class FontLearner {
	/** Lowercase first: where glyphs look alike (l and I in DejaVu Sans), recognizers pick the first, the more common one. */
	public static final String characters = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789.,:;!?-()";
	/**
	 * A name that is not installed falls back to Java's default font, so the examples are then
	 * drawn in that one.
	 */
	public static final String[] fontNames = { "DejaVu Sans", "DejaVu Serif", "DejaVu Sans Mono" };

	protected ExampleSet exampleSet;
	protected Experiment experiment;

	public abstract void go();

	protected void makeExamples() {
		// Training sizes 12, 16, 20, 24 and test sizes 14, 18, 22 never overlap, so the experiment
		// measures sizes never seen.
		exampleSet = drawExamples(12, 16, 20, 24);
	}

	protected void makeExperiment() {
		experiment = new Experiment(drawExamples(14, 18, 22));
	}

	/** Every character in every font of fontNames, in the given sizes. */
	public static ExampleSet drawExamples(int... sizes) {
		ExampleSet examples = new ExampleSet();
		for (String fontName : fontNames)
			for (int size : sizes)
				for (char c : characters.toCharArray()) {
					BWImage image = drawCharacter(new Font(fontName, Font.PLAIN, size), c);
					if (image != null)
						examples.add(image, String.valueOf(c));
				}
		return examples;
	}

	/** The character's columns in the frame FlexibleSegmenter cuts from a line (null if it has no ink). */
	private static BWImage drawCharacter(Font font, char c) {
		// Square of three sizes with the baseline two sizes down: size 20 draws in 60x60 at
		// baseline 40, leaving room for descenders below.
		int size = font.getSize(), baseline = size * 2;
		BufferedImage image = new BufferedImage(size * 3, size * 3, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		g.setColor(Color.black);
		// Antialiased edges are grey; BWImage decides ink at 0.5 below.
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setFont(font);
		g.drawString(String.valueOf(c), size, baseline);
		// the height of the line above the baseline, as the segmenter measures it: the top of "d"
		int lineHeight = (int) Math.round(-font.createGlyphVector(g.getFontRenderContext(), "d").getVisualBounds().getY());
		g.dispose();

		BWImage bw = new BWImage(image);
		// Each column stops at its first dark pixel; left ends as the first inked column, right as
		// the last.
		int left = -1, right = -1;
		for (int x = 0; x < bw.getWidth(); x++)
			for (int y = 0; y < bw.getHeight(); y++)
				if (bw.getPixel(x, y) < 0.5f) {
					if (left < 0) left = x;
					right = x;
					break;
				}
		// No pixel below 0.5: the character gets no example.
		if (left < 0)
			return null;
		// right + 1 makes the right edge exclusive, like the segmenter's parts.
		return bw.clip(FlexibleSegmenter.frame(left, right + 1, baseline, lineHeight));
	}

	/** Test examples; tryRecognizer reports how many of them a recognizer reads right. */
	public static class Experiment {
		private final ExampleSet testSet;

		public Experiment(ExampleSet testSet) {
			this.testSet = testSet;
		}

		/** Prints the share of test examples recognized correctly. */
		public void tryRecognizer(ImageReader recognizer) {
			int correct = 0, total = testSet.getExamples().size();
			for (ExampleSet.Example example : testSet.getExamples())
				if (example.text.equals(recognizer.readImage(example.image)))
					correct++;
			// An empty test set reports 0% instead of dividing by zero.
			double accuracy = total == 0 ? 0 : (double) correct / total;
			// Tenths of a percent: 37 of 40 gives round(925) / 10.0 = 92.5%.
			System.out.println(recognizer.getClass().getSimpleName() + ": " + correct + " of " + total
				+ " correct (" + Math.round(accuracy * 1000) / 10.0 + "%)");
		}
	}
}
