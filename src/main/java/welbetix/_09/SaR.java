package welbetix._09;

import java.awt.Rectangle;

import prophecy.common.image.BWImage;
import welbetix._01.ImageReader;
import welbetix._20.ScreenshotTextFinder;

/** Segment and recognize: finds the lines, cuts them into characters and reads each character. */
public class SaR implements ImageReader {
	private final ScreenshotTextFinder textFinder;
	private final FlexibleSegmenter segmenter;
	private final ImageReader recognizer;
	/** A gap wider than this part of the character height is a space. */
	private float spaceThreshold = 0.3f;

	public SaR(ScreenshotTextFinder textFinder, FlexibleSegmenter segmenter, ImageReader recognizer) {
		this.textFinder = textFinder;
		this.segmenter = segmenter;
		this.recognizer = recognizer;
	}

	public void setSpaceThreshold(float spaceThreshold) {
		this.spaceThreshold = spaceThreshold;
	}

	/** The text of all lines, one per line; characters that are not recognized read as "?". */
	public String readImage(BWImage image) {
		StringBuilder text = new StringBuilder();
		for (Rectangle line : textFinder.findLines(image)) {
			if (text.length() > 0)
				text.append('\n');
			// Reset per line, so a line never starts with a space.
			Rectangle previous = null;
			for (Rectangle frame : segmenter.segment(image, line)) {
				// The gap from the previous frame's right edge to this left edge; height 20 and
				// threshold 0.3 make gaps over 6 columns a space.
				if (previous != null && frame.x - (previous.x + previous.width) > spaceThreshold * frame.height)
					text.append(' ');
				// The clip reaches below the baseline, so descenders are read too.
				String character = recognizer.readImage(image.clip(frame));
				text.append(character == null ? "?" : character);
				previous = frame;
			}
		}
		return text.toString();
	}
}
