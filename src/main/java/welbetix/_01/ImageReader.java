package welbetix._01;

import prophecy.common.image.BWImage;

/** Reads the text an image shows: a whole screenshot, or a single character. */
public interface ImageReader {
	/**
	 * Null means not recognized; SaR writes such a character as "?".
	 */
	public String readImage(BWImage image);
}
