package net.welvano.tb.tb07;

import cytaren.util.AbstractLogger;
import cytaren.util.Tree;
import cytaren.util.TreeUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.welvano.tb.brains.ExampleTree;
import net.welvano.tb.brains.MemoryBrain;
import net.welvano.tb.common.Solution;
import net.welvano.tb.remote.RunCmd;
import net.welvano.tb.remote.ServerConnection;
import net.welvano.tb.tb01.crispengine.solving.CTask;
import net.welvano.tb.tb01.crispengine.solving.SolverM;
import net.welvano.tb.tb01.crispengine.solving.StandardTraits;
import net.welvano.tb.tb01.crispengine.solving.trait_fixedObjects;

/**
 * Runs TB commands, one per runCmd, and gives each command's result Tree to the listeners.
 * Commands:
 * <ul>
 * <li><code>verbose</code>: from now on, commands and the solver's steps go to the listeners as
 * messages and to stdout. Result <code>ok</code>.</li>
 * <li><code>N. term</code> (one or more lines, parsed by TBDeclsGrammar): numbered declarations
 * of the problem; declaring a number again replaces the old one. Result <code>ok</code>.
 * <ul>
 * <li><code>example(input="...", output="...")</code>: an example, in the form of a brain's
 * examples.txt; with <code>generic=true</code>, &lt;word1&gt; etc. stand for random words.</li>
 * <li><code>function(tree)</code>: a Solution (e.g. net.welvano.tb.tb09.sol_simpleLexer) that the
 * solver tries, also as an extractor.</li>
 * </ul></li>
 * <li><code>solve</code>: solves the examples with the standard traits plus the declared functions.
 * Result: the solution's tree, or <code>unsolved</code>.</li>
 * <li><code>compute text</code>: the solution's output for the text after "compute ", or
 * <code>null</code> when the solution does not apply.</li>
 * <li><code>run cmd</code>: runs a snippet command (<code>#id [cmd]</code> or Lua code) with the
 * server connection, as the run command does. Result: its value as text.</li>
 * </ul>
 * Anything else throws.
 */
public class TBInterpreter {
  private ServerConnection serverConnection;
  private List<InterpreterListener> listeners = new ArrayList<InterpreterListener>();
  private boolean verbose;
  /**
   * A TreeMap, so solve reads declarations in number order. Declaring a number again replaces its
   * entry.
   */
  private Map<Integer, TBDecl> decls = new TreeMap<Integer, TBDecl>();
  private Solution solution;

  public void setServerConnection(ServerConnection serverConnection) {
    this.serverConnection = serverConnection;
  }

  public void addListener(InterpreterListener listener) {
    listeners.add(listener);
  }

  public void runCmd(String cmd) {
    if (verbose) message("> " + cmd);
    Tree result;
    try {
      result = interpret(cmd);
    } catch (IOException e) {
      // An IOException, e.g. from a run command, is rethrown unchecked, so listeners get no result
      // for that command.
      throw new RuntimeException(e);
    }
    if (verbose) message("< " + result);
    for (InterpreterListener listener : listeners) listener.result(result);
  }

  private Tree interpret(String cmd) throws IOException {
    if (cmd.equals("verbose")) {
      verbose = true;
    } else if (cmd.length() != 0 && Character.isDigit(cmd.charAt(0))) {
      for (TBDecl decl : new TBDeclsGrammar().parseDecls(cmd)) declare(decl);
    } else if (cmd.equals("solve")) {
      return solve();
    } else if (cmd.startsWith("compute ")) {
      // Holds the last solve's result, which is null again after an unsolved solve.
      if (solution == null) throw new RuntimeException("Nothing solved yet");
      String output = solution.compute(cmd.substring("compute ".length()));
      // The text "null" means the solution does not apply, not that it output "null".
      return new Tree(output == null ? "null" : output);
    } else if (cmd.startsWith("run ")) {
      return new Tree(RunCmd.runCmd(cmd.substring("run ".length()), serverConnection));
    } else {
      throw new RuntimeException("Unknown command: " + cmd);
    }
    // Only verbose and declarations reach this point.
    return new Tree("ok");
  }

  private void declare(TBDecl decl) {
    // Declarations parsed before an unknown one in the same command are already stored.
    if (!decl.content.nameIs("example") && !decl.content.nameIs("function"))
      throw new RuntimeException("Unknown declaration: " + decl);
    decls.put(decl.nr, decl);
  }

  /**
   * Like SolverMToSolver: one SolverM on a task whose script is made from the declared examples.
   * The declared functions are circulated first.
   */
  private Tree solve() {
    MemoryBrain examples = new MemoryBrain();
    List<Object> functions = new ArrayList<Object>();
    for (TBDecl decl : decls.values()) {
      if (decl.content.nameIs("example"))
        examples.addExample(new ExampleTree(decl.content));
      else
        functions.add(TreeUtil.treeToObject(decl.content.get(0)));
    }
    CTask task = new CTask("interpreter task", examples);
    SolverM solver = new SolverM();
    solver.addTrait(new trait_fixedObjects(functions));
    solver.setTraitsMaker(new StandardTraits());
    solver.setVerbose(verbose);
    solver.setLogger(new AbstractLogger() {
      public void logImpl(String s) {
        message(s);
      }
    });
    solver.setTask(task);
    solver.run();
    // Each solve replaces the previous solution, even with null when unsolved.
    solution = task.solution;
    return solution == null ? new Tree("unsolved") : solution.toTree();
  }

  private void message(String message) {
    // Only verbose mode prints, but listeners get every message, including the solver's log lines.
    if (verbose) System.out.println(message);
    for (InterpreterListener listener : listeners) listener.message(message);
  }
}
