/*
 * Wraps a SolverMaker as a Solver. Each run builds a fresh SolverM, copies the brain's verbosity,
 * optionally hooks a SubsolveTreeMaker onto it, and gives it a CTask tied to the brain. A
 * solution, if found, goes to trySolution. The Tree form holds only the maker as its first child,
 * so the tree maker is not saved.
 */
package net.welvano.tb.tb07;

import cytaren.util.Tree;
import cytaren.util.TreeUtil;

import net.welvano.tb.brains.Done;
import net.welvano.tb.brains.Solver;
import net.welvano.tb.tb01.crispengine.monitoring.SubsolveTreeMaker;
import net.welvano.tb.tb01.crispengine.solving.CTask;
import net.welvano.tb.tb01.crispengine.solving.SolverM;
import net.welvano.tb.tb01.crispengine.solving.SolverMaker;

/**
 * Adapts a SolverMaker (as used by the crispengine) to be a Solver
 * (as used by TerrorBite).
 */
public class SolverMToSolver extends Solver { // TODO: name this SolverOnSolverM?
  private SolverMaker solverMaker;
  private SubsolveTreeMaker treeMaker;

  /**
   * Leaves solverMaker null, so fromTree must run before runImpl.
   */
  public SolverMToSolver() {
    // nothing
  }
  public SolverMToSolver(SolverMaker sm) {
    solverMaker = sm;
  }
  
  public static Solver convert(SolverMaker sm) {
    return new SolverMToSolver(sm);
  }
  
  public void runImpl() throws Done {
    CTask task = new CTask("task from brain", brain);
    // A new solver per run means no state carries over between runs.
    SolverM solver = solverMaker.make();
    solver.setVerbose(brain.isVerbose());
    if (treeMaker != null) {
      // The tree maker is attached before the task is set and the solver runs, so it can observe
      // the whole solve.
      treeMaker.init(solver);
    }
    solver.setTask(task);
    solver.run();
    if (task.solved()) {
      trySolution(task.solution);
    }
  }

  public void fromTree(Tree tree) {
    this.solverMaker = (SolverMaker) TreeUtil.treeToObject(tree.get(0));
  }
  public Tree toTree() {
    return new Tree(this).add(solverMaker);
  }
  public void setTreeMaker(SubsolveTreeMaker maker) {
    this.treeMaker = maker;
  }
}
