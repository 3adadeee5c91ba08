package net.welvano.tb.tb13;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.image.BufferedImage;
import java.io.IOException;

import net.welvano.tb.remote.ServerConnection;
import net.welvano.tb.remote.SnippetUtil;
import net.welvano.tb.tb11.HttpUtil;

/**
 * The way back from /jpeg: /encodeImage?id=N (an image snippet) answers Lua code that draws that
 * image in the convention of ImageFromLua, one "rect" for each run of same-colored pixels in a row
 * (white ones are left to the background). Given to /jpeg?code=... it makes the image again.
 */
public class EncodeImageHandler implements HttpHandler {
    public void handle(HttpExchange exchange) throws IOException {
        long id = SnippetUtil.parseSnippetID(HttpUtil.parseQuery(exchange).get("id"));
        BufferedImage image = new ServerConnection().loadImage(id);
        StringBuilder lua = new StringBuilder("image = {w = " + image.getWidth() + ", h = " + image.getHeight() + ",\n");
        for (int y = 0; y < image.getHeight(); y++)
            for (int x = 0; x < image.getWidth();) {
                // Alpha is masked off, so colors compare as 0xRRGGBB, the form ImageFromLua reads.
                int start = x, color = image.getRGB(x, y) & 0xFFFFFF;
                // x stops one past the run, so x - start is the run's width. E.g. three red pixels
                // from x=4 give a rect at 4 with width 3.
                while (x < image.getWidth() && (image.getRGB(x, y) & 0xFFFFFF) == color)
                    x++;
                // White runs are left out because the generated code sets no background, so
                // ImageFromLua fills with white.
                if (color != 0xFFFFFF)
                    lua.append(String.format("  {\"rect\", %d, %d, %d, 1, 0x%06X},\n", start, y, x - start, color));
            }
        HttpUtil.sendTextPlain(exchange, lua.append("}\n").toString());
    }
}
