/*
 * Tests that personalities keep state only through cookies: a Tree taken by getCookies from one
 * instance and handed to setCookies of a new one must carry the conversation on. Two tests load
 * Lua snippets by ID through a ServerConnection, so they need that server.
 */
package net.welvano.tb.tb11;

import cytaren.util.Tree;

import java.io.IOException;

import junit.framework.TestCase;

import net.welvano.tb.common.LuaGlobals;
import net.welvano.tb.remote.ServerConnection;

public class TestPersonalities extends TestCase {

  public void testTestPersonality() {
    PersonalityLoader pl = new PersonalityLoader();
    // After "#26", the loader answers "hello" with the test personality's text.
    pl.compute("#26");
    assertEquals("This is a test personality.", pl.compute("hello"));
  }

  public void testRememberPersonalityThroughCookies() {
    PersonalityLoader pl = new PersonalityLoader();
    pl.compute("#26");
    Tree cookies = pl.getCookies();
    PersonalityLoader pl2 = new PersonalityLoader();
    // The new loader learns the choice only from the copied cookies.
    pl2.setCookies(cookies);
    assertEquals("This is a test personality.", pl2.compute("hello"));
  }

  public void testLuaCookies() {
    String script =
      "if cookies.test then\n"+
      "  cookies.test = cookies.test+1; return cookies.test\n"+
      "else\n"+
      "  cookies.test = 1; return 'firstie' end";
    LuaPersonality p = new LuaPersonality(new LuaGlobals(), script, "script");
    assertEquals("firstie", p.compute(""));
    assertEquals("2", roundtrip(script, p).compute("bla"));
  }

  /**
   * Builds a fresh instance of the same script that shares state only through the copied cookies.
   */
  private LuaPersonality roundtrip(String script, LuaPersonality p) {
    Tree cookies = p.getCookies();
    LuaPersonality personality2 = new LuaPersonality(new LuaGlobals(), script, "script");
    personality2.setCookies(cookies);
    return personality2;
  }
  
  public void testSnippet27() throws IOException {
    ServerConnection serverConnection = new ServerConnection();
    String script = serverConnection.loadSnippet(27L);
    LuaPersonality p = new LuaPersonality(new LuaGlobals(), script, "script");
    assertEquals("What's your name?", p.compute(""));
    LuaPersonality p2 = roundtrip(script, p);
    assertEquals("Hello John!", p2.compute("John"));
    // A third instance still greets John for any input, so the stored name survives two round
    // trips.
    assertEquals("Hello John!", roundtrip(script, p2).compute("whatever"));
  }
  
  public void testGuesser() throws IOException {
    ServerConnection serverConnection = new ServerConnection();
    String script = serverConnection.loadSnippet(31L);
    LuaPersonality p = new LuaPersonality(new LuaGlobals(), script, "script");
    p.compute("");
    assertEquals(
      "Solution found:\n\nreturn input:upper()",
      p.compute("abc=ABC"));
  }
}
