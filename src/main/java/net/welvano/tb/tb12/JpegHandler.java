package net.welvano.tb.tb12;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

import net.welvano.tb.remote.Runner;
import net.welvano.tb.remote.ServerConnection;
import net.welvano.tb.remote.SnippetUtil;
import net.welvano.tb.tb11.HttpUtil;

/**
 * The jpeg command over HTTP: /jpeg?code=... (a snippet ID or Lua code) answers with a JPEG of the
 * image the code drew (see ImageFromLua).
 */
public class JpegHandler implements HttpHandler {
    public void handle(HttpExchange exchange) throws IOException {
        String code = HttpUtil.parseQuery(exchange).get("code");
        // Anything that is not a snippet ID is taken as Lua source and gets the Lua marker put in
        // front.
        if (!SnippetUtil.isSnippetID(code))
            code = Runner.BANG_LUA + code;
        Runner runner = new Runner(code, new ServerConnection());
        runner.doIt();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // The drawing is the global image that the run left in the sandbox.
        ImageIO.write(ImageFromLua.convert(runner.getSandbox()).getBufferedImage(), "jpeg", jpeg);
        exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
        // The JPEG is built in memory first so its exact length can go into the headers.
        exchange.sendResponseHeaders(200, jpeg.size());
        OutputStream os = exchange.getResponseBody();
        jpeg.writeTo(os);
        os.close();
    }
}
