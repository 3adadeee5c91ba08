package welbetix._20;

import prophecy.common.image.BWImage;
import welbetix._01.ImageReader;

/** An ImageReader that makes the reader doing the work when it is first needed. */
public abstract class DelegatingImageReader implements ImageReader {
	private ImageReader imageReader;

	public abstract ImageReader makeImageReader();

	public String readImage(BWImage image) {
		// Made on the first read and reused after that.
		if (imageReader == null)
			imageReader = makeImageReader();
		return imageReader.readImage(image);
	}
}
