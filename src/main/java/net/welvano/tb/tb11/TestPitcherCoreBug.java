/*
 * Runs a cut-down form of PitcherCore's Lua script directly in a Sandbox with a null server
 * connection. It requires a log global, always wraps the solution chunk, and calls it once with
 * input 'test'. The test passes when runLua completes without throwing.
 */
package net.welvano.tb.tb11;

import junit.framework.TestCase;

import net.welvano.tb.tb12.Sandbox;

public class TestPitcherCoreBug extends TestCase {
  public void test() {
    String code = 
      "assert(log, 'log')\n"+
      "solutionF = load(solutionSnippet)\n"+
      "assert(solutionF)\n"+
      "\n"+
      "solution = function(_input)\n"+
      "  input = _input  -- yeah the whole env thing is hacky right here\n"+
      "  log('calling solution')\n"+
      "  return solutionF()\n"+
      "end\n"+
      "\n"+
      "solution('test')\n";
    
    Sandbox sb = new Sandbox(null);
    sb.setInner("solutionSnippet", "return(1)");
    sb.setInner("verifierSnippet", "return(1)");
    sb.runLua(code, "PitcherCore");
  }

}
