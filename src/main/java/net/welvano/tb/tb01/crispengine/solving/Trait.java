/*
 * Base class for solving strategies: a solver calls init to attach itself and then run, and the
 * trait reports candidates back through the forwarding helpers. Nearly every helper delegates to
 * the attached SolverM, so none may be used before init. makeScript caches the task's script for
 * each trait instance. The subtask and subsolve helpers build a Subtask on the same task,
 * optionally from a transformed script, and return its solution or null.
 */
package net.welvano.tb.tb01.crispengine.solving;

import cytaren.util.ObjectUtil;

import java.util.List;

import net.welvano.tb.common.Script;
import net.welvano.tb.common.Solution;

public abstract class Trait implements Runnable {
    
    /**
     * Set by init and null until then.
     */
    public SolverM solver;
    
    public void init(SolverM solver) {
        this.solver = solver;
    }
    
    abstract public void run();

    @Override public String toString() {
        return ObjectUtil.shortenClassName(getClass().getName());
    }
    
    public void circulate(Object object) {
        solver.circulate(object);
    }

    /**
     * Filled on the first makeScript call and never cleared by init; a null result is not cached,
     * so it is requested again next time.
     */
    private Script cachedScript;
    
    public Script makeScript() {
        if (cachedScript == null) cachedScript = solver.task.scriptMaker.makeScript();
        return cachedScript;
    }

    public void trySolution(Solution sol) {
        solver.trySolution(sol);
    }

    public void tryExtractor(Solution sol) {
        solver.tryExtractor(sol);
    }

    public List<Solution> previousSolutions() {
        return solver.previousSolutions();
    }

    public boolean done() {
        return solver.done();
    }
    
    public Subtask subtask(String scriptID, ScriptMaker scriptMaker) {
        return new Subtask(solver.task, scriptID, scriptMaker);
    }
    
    public Subtask subtask(final String scriptID, final ScriptTransformer t) {
        // The transformer runs lazily, only when the subtask asks for its script, and works on
        // this trait's cached script.
        return subtask(scriptID, new ScriptMaker() {public Script makeScript() {return t.transform(Trait.this.makeScript());}});
    }
    
    public void log(Object s) {if (verbose()) solver.log("[" + ObjectUtil.nice(this) + "] " + ObjectUtil.toString(s));}
   
    public boolean subsolve(Subtask subtask) {
        return solver.subsolve(subtask);
    }

    public boolean verbose() {return solver.verbose;}

    /**
     * Attaches the sub-trait to this trait's solver before running it, so both work on the same
     * task.
     */
    public void runSubTrait(Trait trait) {
       trait.init(solver);
       trait.run();
    }


    /**
     * The format args are ignored; only s is logged, and only in verbose mode.
     */
    public void fail(String s, Object... args) {if (verbose()) log("trait fail: " + s);}

    /**
     * Returns null when subsolve reports failure, so callers test for null rather than a flag.
     */
    public Solution subsolve(String scriptID, ScriptMaker scriptMaker) {
        Subtask task = subtask(scriptID, scriptMaker);
        if (subsolve(task)) return task.solution;
        else return null;
    }
    
    public Solution subsolve(final String scriptID, final ScriptTransformer t) {
        Subtask task = subtask(scriptID, t);
        if (subsolve(task)) {
            return task.solution;
        }
        else return null;
    }

}
