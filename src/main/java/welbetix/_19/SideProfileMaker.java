package welbetix._19;

import prophecy.common.image.BWImage;

/**
 * The profile of a character seen from one side (0 left, 1 top, 2 right, 3 bottom): along some
 * lines across the image, how far in the first ink lies, as one digit per line
 * (0 near the side, 1 within half the image, 2 further; x for no ink).
 */
public class SideProfileMaker {
	private static final int lineCount = 4;
	private final BWImage image;
	private final int side;

	public SideProfileMaker(BWImage image, int side) {
		this.image = image;
		this.side = side;
	}

	public String getSignature() {
		boolean horizontal = side % 2 == 0; // looking along rows
		int across = horizontal ? image.getHeight() : image.getWidth();
		int along = horizontal ? image.getWidth() : image.getHeight();
		StringBuilder signature = new StringBuilder();
		for (int line = 0; line < lineCount; line++) {
			// The middles of equal bands: across 16 gives positions 2, 6, 10, 14.
			int position = (2 * line + 1) * across / (2 * lineCount);
			int distance = 0;
			// Sides 0 and 1 scan from index 0, sides 2 and 3 from the far end.
			while (distance < along && !ink(position, side < 2 ? distance : along - 1 - distance))
				distance++;
			if (distance == along)
				signature.append('x');
			else
				signature.append(distance * 6 < along ? '0' : distance * 2 < along ? '1' : '2');
		}
		return signature.toString();
	}

	/** Is there ink at this point, given across and along the side? */
	private boolean ink(int across, int along) {
		// For sides 0 and 2, along is x and across is y.
		return side % 2 == 0 ? image.getPixel(along, across) < 0.5f : image.getPixel(across, along) < 0.5f;
	}
}
