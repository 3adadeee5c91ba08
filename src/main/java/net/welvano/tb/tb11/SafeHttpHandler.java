/*
 * Wraps another HttpHandler: each request first calls autoRestart.checkAndDo, and any throwable
 * from the inner handler becomes a server-error response.
 */
package net.welvano.tb.tb11;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

public class SafeHttpHandler implements HttpHandler {

  public SafeHttpHandler(HttpHandler handler, AutoRestart autoRestart) {
    this.handler = handler;
    this.autoRestart = autoRestart;
  }

  private HttpHandler handler;
  private AutoRestart autoRestart;

  @Override
  public void handle(HttpExchange exchange) throws IOException {
    // This call sits outside the try, so a throwable from it is not turned into the error
    // response.
    autoRestart.checkAndDo();
    try {
      handler.handle(exchange);
    } catch (Throwable e) {
      // The stack trace goes to the server's stderr; the HTTP client gets no internals.
      e.printStackTrace();
      HttpUtil.sendServerError(exchange, "Internal server error");
    }
  }

}
