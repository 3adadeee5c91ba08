/*
 * Renders Hello World in black on white and expects ScreenshotRecognizer to read the line back
 * exactly.
 */
package welbetix._20;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import org.junit.Test;

import prophecy.common.image.BWImage;

public class ScreenshotRecognizerTest {

	@Test
	public void readsARenderedLine() {
		BufferedImage image = new BufferedImage(200, 50, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 200, 50);
		g.setColor(Color.black);
		// With antialiasing on, the glyph edges are grey and must survive the conversion to
		// BWImage.
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		// If this font is not installed, Java substitutes another, so the drawn glyphs depend on
		// the machine.
		g.setFont(new Font("DejaVu Sans", Font.PLAIN, 20));
		g.drawString("Hello World", 10, 30);
		g.dispose();
		assertEquals("Hello World", new ScreenshotRecognizer().readImage(new BWImage(image)));
	}
}
