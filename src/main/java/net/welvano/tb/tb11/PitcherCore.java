/*
 * Runs one solution snippet against one verifier snippet in a Sandbox and reduces the verifier's
 * return value to a PitchResult. Both texts and their chunk names become Lua globals. The fixed
 * luaCode script loads the solution, runs it once under pcall, and wraps it as solution(input)
 * when it defined no such function. It then returns whatever the verifier chunk returns.
 */
package net.welvano.tb.tb11;

import net.welvano.tb.common.LuaTimeOutSandbox;
import net.welvano.tb.remote.ServerConnection;
import net.welvano.tb.tb12.Sandbox;

/**
 * The core component of the Pitcher, reusable for manual verifications.
 */
public class PitcherCore {
  
  /**
   * steps:
   * - load and run the solution
   * - if it doesn't define solution(), wrap it as solution(input)
   * - load and run the verifier, returning its result
   */
  private static String luaCode =
    "solutionF = load(solutionSnippet, solutionName)\n"+
    "assert(solutionF, 'Solution does not parse:\\n'..solutionSnippet)\n"+
    "\n"+
    "pcall(solutionF)\n"+
    "if solution == nil then solution = function(_input)\n"+
    "  input = _input  -- yeah the whole env thing is hacky right here\n"+
    "  return solutionF()\n"+
    "end end\n"+
    "\n"+
    "verifierF = load(verifierSnippet, verifierName)\n"+
    "assert(verifierF, 'Test case does not parse\\n'..verifierSnippet)\n"+
    "return verifierF()";

  private ServerConnection serverConnection;

  public PitcherCore(ServerConnection serverConnection) {
    this.serverConnection = serverConnection;
  }

  public PitchResult verify(String solutionSnippet, String verifierSnippet) {
    // Supplies default chunk names, which appear in Lua error messages and parse failures.
    return verify(solutionSnippet, verifierSnippet, "solution", "test case");
  }
  
  public PitchResult verify(String solutionSnippet, String verifierSnippet, String solutionName, String verifierName) {
    try {
      Sandbox sb = new Sandbox(serverConnection);
      sb.setInner("solutionSnippet", solutionSnippet);
      sb.setInner("verifierSnippet", verifierSnippet);
      sb.setInner("solutionName", solutionName);
      sb.setInner("verifierName", verifierName);
      // The result is Lua truthiness: only nil or false fail here.
      LuaTimeOutSandbox.ResultWithStats result = sb.callLuaWithStats(luaCode, "PitcherCore");
      System.out.println("Instruction count: "+result.instructions);
      // Any throwable, including a failed assert on an unparsable snippet, instead becomes an
      // unverified result that carries the cause.
      return new PitchResult(result.result.toboolean());
    } catch (Throwable e) {
      return new PitchResult(false, e);
    }
  }
  
  public static void main(String[] args) {
    // Prints the fixed script.
    System.out.println(luaCode);
  }
  
}
