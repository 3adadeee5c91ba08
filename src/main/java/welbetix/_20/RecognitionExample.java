package welbetix._20;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import prophecy.common.image.BWImage;
import welbetix._19.SideProfileLearner;

/**
 * Runs both learners (they print their accuracy on DejaVu glyphs), then draws a line of text
 * (the arguments, or "Hello World 42") and reads it back with ScreenshotRecognizer.
 */
public class RecognitionExample {

	public static void main(String[] args) {
		new SideProfileLearner().go();
		new CompareImagesLearner().go();

		String text = args.length == 0 ? "Hello World 42" : String.join(" ", args);
		// 16 pixels per character plus 20 on each side: "Hello World 42" (14 characters) gives 264
		// x 60.
		BufferedImage image = new BufferedImage(40 + text.length() * 16, 60, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		g.setColor(Color.black);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setFont(new Font("DejaVu Sans", Font.PLAIN, 20));
		// Baseline 38 of 60 rows leaves room for size-20 ascenders above and descenders below.
		g.drawString(text, 20, 38);
		g.dispose();
		System.out.println("Drawn: " + text);
		System.out.println("Read:  " + new ScreenshotRecognizer().readImage(new BWImage(image)));
	}
}
