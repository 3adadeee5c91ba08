/*
 * Draws a black L on a white 10 by 10 image and checks the four-part side signature that
 * SideProfileRecognizer gives for it.
 */
package welbetix._19;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

import prophecy.common.image.BWImage;

public class SideProfileRecognizerTest {

	@Test
	public void signatureOfAnL() {
		// The stem covers columns 0 and 1 on every row, and the foot covers rows 8 and 9 across
		// all columns.
		BufferedImage image = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 10, 10);
		g.setColor(Color.black);
		g.fillRect(0, 0, 2, 10); // the stem
		g.fillRect(0, 8, 10, 2); // the foot
		g.dispose();
		// left, top, right, bottom; each seen along four lines
		assertEquals("0000-0222-2220-0000", new SideProfileRecognizer().getSignature(new BWImage(image)));
	}
}
