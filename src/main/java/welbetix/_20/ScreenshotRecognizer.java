/*
 * Supplies a reader that finds text in screenshots, segments it and recognizes each piece by
 * comparing images.
 */
package welbetix._20;

import welbetix._01.ImageReader;
import welbetix._09.FlexibleSegmenter;
import welbetix._09.SaR;
import welbetix._13.CompareImages;

public class ScreenshotRecognizer extends DelegatingImageReader {

	@Override
	public ImageReader makeImageReader() {
		ScreenshotTextFinder textFinder = new ScreenshotTextFinder();
		FlexibleSegmenter segmenter = new FlexibleSegmenter();
		// This recognizer is created without an example set.
		CompareImages recognizer = new CompareImages();

		SaR sar = new SaR(textFinder, segmenter, recognizer);
		// The threshold is applied inside SaR.
		sar.setSpaceThreshold(0.3f);				
		return sar;
	}

}
