/*
 * Starts an HttpServer on port 8000 and registers each handler under its own path. Each one is
 * wrapped in a SafeHttpHandler that shares the single AutoRestart made first. The two chat paths
 * differ only in the PersonalityMaker passed to TalkHandler.
 */
package net.welvano.tb.tb11;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import net.welvano.tb.tb12.JpegHandler;
import net.welvano.tb.tb13.EncodeImageHandler;
import net.welvano.tb.tb19.GertrudeForTalk;

/**
 * HTTP server of the TB, with one context per handler.
 */
public class TalkHttpServer {
  
  private static HttpServer server;
  private static AutoRestart autoRestart;

  public static void main(String[] args) throws Exception {
    // autoRestart must exist before any createContext call, since each wrapper captures it.
    autoRestart = new AutoRestart();
    
    // A backlog of 0 leaves the queue length to the system default.
    server = HttpServer.create(new InetSocketAddress(port), 0);
    
    createContext("/talk", new TalkHandler(standardPersonalityMaker()));
    createContext("/gertrude", new TalkHandler(gertrudePersonalityMaker()));
    createContext("/calc", new CalcHandler());
    createContext("/jpeg", new JpegHandler());
    createContext("/updateObject", new UpdateObjectHandler());
    createContext("/encodeImage", new EncodeImageHandler());
    createContext("/test", new MyHandler());

    server.setExecutor(null); // creates a default executor
    server.start();
    
    System.out.println("HTTP server started (listening on port "+port+"!)");
  }

  private static void createContext(String path, HttpHandler handler) {
    server.createContext(path, new SafeHttpHandler(handler, autoRestart));
  }

  private static int port = 8000;

  public static PersonalityMaker standardPersonalityMaker() {
    return new PersonalityMaker() {
      @Override
      public Personality makePersonality(int talkID) {
        // The talk ID is ignored; every request gets a fresh PersonalityLoader.
        return new PersonalityLoader();
      }
    };
  }

  public static PersonalityMaker gertrudePersonalityMaker() {
    return new PersonalityMaker() {
      @Override
      public Personality makePersonality(int talkID) {
        // The talk ID is passed on to GertrudeForTalk.
        return new GertrudeForTalk(talkID);
      }
    };
  }

  static class MyHandler implements HttpHandler {
    public void handle(HttpExchange exchange) throws IOException {
      String response = "This is the response";
      // response.length() equals the byte count only because the text is plain ASCII.
      exchange.sendResponseHeaders(200, response.length());
      OutputStream os = exchange.getResponseBody();
      os.write(response.getBytes());
      os.close();
    }
  }
}
