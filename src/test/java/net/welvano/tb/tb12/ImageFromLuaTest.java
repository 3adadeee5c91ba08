/*
 * Runs a Lua table describing a 2x2 image in a Sandbox and checks that ImageFromLua.convert paints
 * the background and each rect at the pixels the asserts name.
 */
package net.welvano.tb.tb12;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import prophecy.common.image.RGBImage;

public class ImageFromLuaTest {
	@Test
	public void drawsA2x2Image() {
		Sandbox sandbox = new Sandbox(null);
		sandbox.runLua("image = {w = 2, h = 2, background = 0x0000FF, {'rect', 0, 0, 1, 1, 0xFF0000}, {'rect', 1, 1, 1, 1}}");
		RGBImage image = ImageFromLua.convert(sandbox);
		assertEquals(2, image.getWidth());
		assertEquals(2, image.getHeight());
		assertEquals(0xFF0000, image.getIntPixel(0, 0));
		assertEquals(0x0000FF, image.getIntPixel(1, 0));
		assertEquals(0x0000FF, image.getIntPixel(0, 1));
		// The second rect has no color entry, and the test expects 0x000000 at its one pixel.
		assertEquals(0x000000, image.getIntPixel(1, 1));
	}
}
