/*
 * Exercises PitcherCore.verify end to end with a null server connection. A prefix-notation
 * evaluator passes a verifier of two sample expressions, and a two-argument solution function
 * passes a direct call. The unparsable text "bla" fails both verifiers.
 */
package net.welvano.tb.tb11;

import junit.framework.TestCase;

public class PitcherCoreTest extends TestCase {
  
  public void testPitcher() {
    // Reads the global input set by the wrapper; tokens are scanned right to left, so "+ 1 2"
    // pushes 2 then 1, and "+" pops both and pushes 3.
    String evaluatorSnippet =
      "-- simple PN math evaluator\n"+
      "-- expects input in \"input\"\n"+
      "\n"+
      "tokens = {}\n"+
      "for token in string.gmatch(input, \"[^%s]+\") do\n"+
      "  table.insert(tokens, token)\n"+
      "end\n"+
      "\n"+
      "stack = {}\n"+
      "\n"+
      "function push(x) table.insert(stack, x) end\n"+
      "function pop() local x = stack[#stack]; stack[#stack] = nil; return x end\n"+
      "\n"+
      "for i = #tokens, 1, -1 do\n"+
      "  token = tokens[i]\n"+
      "  if token:match('^[0-9]+$') then\n"+
      "    push(tonumber(token))\n"+
      "  else\n"+
      "    arg1 = pop()\n"+
      "    arg2 = pop()\n"+
      "    if token == '+' then\n"+
      "      push(arg1+arg2)\n"+
      "    elseif token == '*' then\n"+
      "      push(arg1*arg2)\n"+
      "    else\n"+
      "      error(\"Unknown operation: \"..token)\n"+
      "    end\n"+
      "  end\n"+
      "end\n"+
      "\n"+
      "return pop()\n";
      
    // Calls solution as the wrapped evaluator; a mismatch raises an error, which verify turns into
    // false, so returning true means both checks matched.
    String verifierSnippet =
      "-- verifies an evaluator of expressions in PN (polish/prefix notation)\n"+
      "-- expects evaluator as function \"solution\"\n"+
      "-- returns true upon correct verification\n"+
      "\n"+
      "function check(output, input)\n"+
      "  local s = tostring(solution(input))\n"+
      "  if s == output then\n"+
      "    log(\"OK: \"..input..\" => \"..output)\n"+
      "  else\n"+
      "    log(\"Oops: \"..input..\" => \"..s..\" (expected: \"..output..\")\")\n"+
      "    error(\"verification failed\")\n"+
      "  end\n"+
      "end\n"+
      "\n"+
      "check(\"3\", \"+ 1 2\")\n"+
      "check(\"6\", \"* 2 3\")\n"+
      "\n"+
      "return true\n";
      
    assertTrue(new PitcherCore(null).verify(evaluatorSnippet, verifierSnippet).verified);
    // load fails on "bla", the script's assert raises, and verify reports false.
    assertFalse(new PitcherCore(null).verify("bla", verifierSnippet).verified);
  }
  
  public void testMultiArg() {
    // Defines solution itself, so luaCode leaves it unwrapped and both arguments reach it.
    String solutionSnippet = "function solution(a, b) return a+b end";
    String verifierSnippet = "return solution(3, 5) == 8";
      
    assertTrue(new PitcherCore(null).verify(solutionSnippet, verifierSnippet).verified);
    assertFalse(new PitcherCore(null).verify("bla", verifierSnippet).verified);
  }
  
}
