package net.welvano.tb.tb11;

public class SpecialSnippetIDs {
  /**
   * The ID of the build-in library "search_engine".
   */
  public static final int searchEngineSnippetID = 45;
  
  /**
   * The ID of the build-in Lua library "print_vars"
   */
  public static long luaPrintVarsSnippet = 151L;
}
