/*
 * Answers a chat HTTP request as plain text. It reads the input and talkid query parameters, asks
 * the PersonalityMaker for a fresh Personality, restores that talk's cookies from a file, computes
 * the reply and writes the cookies back. State between requests lives only in those per-talk
 * files.
 */
package net.welvano.tb.tb11;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import cytaren.util.FileUtil;
import cytaren.util.Tree;
import cytaren.util.TreeUtil;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public class TalkHandler implements HttpHandler {

  public TalkHandler(PersonalityMaker personalityMaker) {
    this.personalityMaker = personalityMaker;
  }

  PersonalityMaker personalityMaker;

  @Override
  public void handle(HttpExchange exchange) throws IOException {
    String result;
    try {
      Map<String, String> params = HttpUtil.parseQuery(exchange);
      result = makeResponse(params);
    } catch (Throwable e) {
      result = "Error: "+e;
      e.printStackTrace();
    }
    HttpUtil.sendTextPlain(exchange, result);
  }

  private String makeResponse(Map<String, String> params) throws IOException {
    String input = params.get("input");
    // A missing or non-numeric talkid throws here, before any personality is made; handle then
    // sends "Error: " plus the exception as the body.
    int talkID = Integer.valueOf(params.get("talkid"));
    if (input == null) input = "";
    input = input.trim();
    Personality personality = personalityMaker.makePersonality(talkID);
    loadCookies(talkID, personality);
    try {
      String output = personality.compute(input);
      // Cookies are saved only after compute succeeds, so a failing turn leaves the file
      // unchanged.
      storeCookies(talkID, personality);
      return output == null ? "" : output;
    } catch (Throwable t) {
      t.printStackTrace();
      return "Error: "+t;
    }
  }

  private void loadCookies(int talkID, Personality personality) throws IOException {
    // cookies are kept as a text file per talk ID
    Tree cookies = TreeUtil.fromFile(cookieFileName(talkID));
    personality.setCookies(cookies != null ? cookies : new Tree());
  }

  private void storeCookies(int talkID, Personality personality) throws IOException {
    FileUtil.saveTextFile(
      cookieFileName(talkID), 
      TreeUtil.treeToText(personality.getCookies()));
  }

  private String cookieFileName(int talkID) {
    File cookiesDir = new File("cookies");
    if (!cookiesDir.exists()) cookiesDir.mkdir();
    // talkid 42 maps to the file 42 inside the cookies directory, which is created on first use.
    return new File(cookiesDir, String.valueOf(talkID)).getPath();
  }

}
