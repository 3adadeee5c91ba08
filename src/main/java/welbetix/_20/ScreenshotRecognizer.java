package welbetix._20;

import welbetix._01.ImageReader;
import welbetix._09.FlexibleSegmenter;
import welbetix._09.SaR;
import welbetix._13.CompareImages;

public class ScreenshotRecognizer extends DelegatingImageReader {

	@Override
	public ImageReader makeImageReader() {
		// Builds a new finder, segmenter and comparing recognizer on every call, chained in that
		// order by SaR.
		ScreenshotTextFinder ctf = new ScreenshotTextFinder();
		FlexibleSegmenter cs = new FlexibleSegmenter();
		CompareImages cr = new CompareImages();

		SaR sar = new SaR(ctf, cs, cr);
		sar.setSpaceThreshold(0.3f);				
		return sar;
	}

}
