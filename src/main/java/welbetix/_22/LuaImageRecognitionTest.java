/*
 * Loads an image from a server, runs a Lua snippet in a sandbox that can read the image's pixels
 * and size, and prints the script's result.
 */
package welbetix._22;

import java.io.IOException;

import net.welvano.tb.common.LuaUtil;
import net.welvano.tb.remote.Runner;
import net.welvano.tb.remote.ServerConnection;
import net.welvano.tb.remote.SnippetUtil;
import net.welvano.tb.tb12.Sandbox;

import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.TwoArgFunction;

import prophecy.common.image.RGBImage;

public class LuaImageRecognitionTest {

	public static void main(String[] args) throws IOException {
		ServerConnection conn = new ServerConnection();
		final RGBImage image = new RGBImage(conn.loadImage(SnippetUtil.parseSnippetID("#1000010")));
		Runner runner = new Runner("#10", conn);
		// The environment must be set up before doIt, or the script would lack getPixel, w and h.
		makeImageRecognitionEnv(runner.getSandbox(), image);
		System.out.println("Lua result: " + LuaUtil.luaResultToString(runner.doIt()));
	}

	 // exposes getPixel(x, y) and the image size (w, h) to the Lua script
	 public static void makeImageRecognitionEnv(Sandbox sandbox, final RGBImage image) {
		 sandbox.addNonDetFunction("getPixel", new TwoArgFunction() {
			@Override
			public LuaValue call(LuaValue x, LuaValue y) {
				// toint converts the Lua numbers, so fractional coordinates such as 2.7 do not
				// pass through as fractions.
				int intX = x.toint();
				int intY = y.toint();
				return LuaValue.valueOf(image.getIntPixel(intX, intY));
			}
		 });
		 // Width and height are fixed values set once, unlike getPixel, which reads the image on
		 // each call.
		 sandbox.setOuter("w", LuaValue.valueOf(image.getWidth()));
		 sandbox.setOuter("h", LuaValue.valueOf(image.getHeight()));
	 }
}
