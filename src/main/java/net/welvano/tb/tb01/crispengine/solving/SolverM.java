package net.welvano.tb.tb01.crispengine.solving;

import cytaren.util.AbstractLogger;
import cytaren.util.Errors;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.welvano.tb.common.Script;
import net.welvano.tb.common.Solution;
import net.welvano.tb.tb01.crispengine.StaticVerifier;
import net.welvano.tb.tb01.crispengine.TBUtils;

import tb.sol_postBuild;

/**
 * The trait engine: runs its traits on one task until a candidate verifies against a fresh script
 * of the task. Traits may solve derived subtasks, each with a new solver of the same kind, down to
 * maxDepth levels.
 */
public class SolverM {
	
	public CTask task;
	public boolean verbose;
	/**
	 * Functions offered to traits as extractors, by their tree text.
	 */
	public Map<String,Solution> functionPool = new LinkedHashMap<>();
	/**
	 * The root is at depth 0. With maxDepth 3, subsolvers run at depths 1 to 3, and a depth-3
	 * solver cannot subsolve.
	 */
	public int maxDepth = 3;
	int depth;
	/**
	 * SolverChain fills these lists, and subsolvers share the same list objects.
	 */
	List<Solution> previousSolutions = new ArrayList<>();
	List<CTask> previousTasks = new ArrayList<>();
	private TraitsMaker traitsMaker;
	private List<Trait> traits = new ArrayList<>();
	private List<CirculationListener> circulationListeners = new ArrayList<>();
	private List<SolverMAdapter> solverListeners = new ArrayList<>();
	private AbstractLogger logger;
	
	public void addTrait (Trait trait) {
		traits.add(trait);
	}
	
	/**
	 * Adds the maker's traits; subsolvers get theirs from the same maker.
	 */
	public void setTraitsMaker (TraitsMaker traitsMaker) {
		this.traitsMaker = traitsMaker;
		// A null maker adds nothing. Traits are added to any already present.
		if (traitsMaker != null)
			for (Trait trait : traitsMaker.makeTraits()) addTrait(trait);
	}
	
	public void setTask (CTask task) {
		this.task = task;
	}
	
	public void setVerbose (boolean verbose) {
		this.verbose = verbose;
	}
	
	public void setLogger (AbstractLogger logger) {
		this.logger = logger;
	}
	
	public void log (String s) {
		// Without a logger, output goes to standard output.
		if (logger != null) logger.logImpl(s);
		else System.out.println(s);
	}
	
	/**
	 * Binds all traits first, so listeners are in place before any trait runs. A trait that fails
	 * on this task's examples is skipped.
	 */
	public void run () {
		for (Trait trait : traits) trait.init(this);
		for (Trait trait : traits) {
			// Once solved, the remaining traits do not run.
			if (done()) break;
			// A Throwable from a trait is only logged, so the other traits still run.
			try {
				trait.run();
			} catch (Throwable t) {
				if (verbose) log("[" + trait + "] " + t);
				Errors.silentException(t);
			}
		}
		if (verbose) log(shortName() + (solved() ? " solved by " + TBUtils.repr(task.solution) : " unsolved"));
	}
	
	public boolean solved () {
		return task.solved();
	}
	
	public boolean done () {
		return solved();
	}
	
	public Solution getSolution () {
		return task.solution;
	}
	
	/**
	 * A new script on each call, so random tasks check candidates on new examples.
	 */
	public Script makeScript () {
		return task.scriptMaker.makeScript();
	}
	
	public String shortName () {
		// Subtasks show their scriptID instead of the task name.
		return task instanceof Subtask ? ((Subtask) task).scriptID : task.name;
	}
	
	public void addCirculationListener (CirculationListener listener) {
		circulationListeners.add(listener);
	}
	
	public void addSolverListener (SolverMAdapter listener) {
		solverListeners.add(listener);
	}
	
	public void circulate (Object object) {
		// Listeners are called in the order they were added.
		for (CirculationListener listener : circulationListeners)
			listener.circulate(object);
	}
	
	/**
	 * Circulates each element on its own.
	 */
	public void circulate (List<Object> objects) {
		for (Object object : objects) circulate(object);
	}
	
	public void addFunctionToPool (Solution function) {
		// An equal tree text replaces the earlier function but keeps its position.
		functionPool.put(TBUtils.repr(function), function);
	}
	
	/**
	 * The candidate solves the task if it verifies; otherwise the solver listeners get it.
	 */
	public void trySolution (Solution solution) {
		// Once solved, further candidates are ignored.
		if (done() || solution == null) return;
		if (verbose) log("trying " + TBUtils.repr(solution));
		// Each check makes a fresh script, so with random makers successive candidates see
		// different examples.
		if (StaticVerifier.verify(makeScript(), solution)) {
			task.solution = solution;
			// An accepted candidate is not passed to the listeners.
			return;
		}
		// Listeners hear only the candidates that failed.
		for (SolverMAdapter listener : solverListeners)
			listener.triedSolution(solution);
	}
	
	/**
	 * Solves the task on the extractor's outputs, then tries extractor and that solution in a row.
	 */
	public void tryExtractor (final Solution extractor) {
		if (done()) return;
		Subtask subtask = new Subtask(task, "extractor", new ScriptMaker() {
			@Override public Script makeScript() {
				Script script = new Script();
				for (Example e : SolverM.this.makeScript()) {
					String input = TBUtils.safeCall(extractor, e);
					// If the extractor gives null or throws on any example, the whole script is
					// null and the subtask is dropped.
					if (input == null) return null;
					Example e2 = new Example(input, e.output);
					// Shares the original example's map rather than copying it.
					e2.additionalInfo = e.additionalInfo;
					script.add(e2);
				}
				return script;
			}
		});
		// A trial script. If the extractor fails on it, no subsolver starts. Later calls make
		// their own scripts.
		if (subtask.scriptMaker.makeScript() == null) return;
		// The combined candidate must still verify against this task's own examples.
		if (subsolve(subtask)) trySolution(new sol_postBuild(subtask.solution, extractor));
	}
	
	/**
	 * Solves the task for outputs cut down by the dropper, then tries that solution followed by the
	 * builder, which is to rebuild the full outputs.
	 */
	public void tryBuilder (final Solution dropper, Solution builder) {
		if (done()) return;
		Subtask subtask = new Subtask(task, "builder", new ScriptMaker() {
			@Override public Script makeScript() {
				Script script = new Script();
				for (Example e : SolverM.this.makeScript()) {
					// The dropper is called directly, not through TBUtils.safeCall, so an
					// exception it throws leaves makeScript, and at the trial call leaves
					// tryBuilder.
					String output = dropper.compute(e.output);
					// Any null output drops the subtask.
					if (output == null) return null;
					Example e2 = new Example(e.input, output);
					e2.additionalInfo = e.additionalInfo;
					script.add(e2);
				}
				return script;
			}
		});
		if (subtask.scriptMaker.makeScript() == null) return;
		// Verified against the full outputs of this task.
		if (subsolve(subtask)) trySolution(new sol_postBuild(builder, subtask.solution));
	}
	
	/**
	 * Runs a new solver on the subtask, with this solver's pool and history; fails at the depth
	 * limit. The new solver is made like this one: a new object of this class plus the traits of
	 * this solver's TraitsMaker.
	 */
	public boolean subsolve (Subtask subtask) {
		// Checked first, so nothing is built at the limit.
		if (depth >= maxDepth) {
			if (verbose) log("depth limit reached, not solving " + subtask);
			return false;
		}
		SolverM subsolver;
		try {
			// Subclasses need a no-argument constructor reachable here. Otherwise the reflective
			// error is rethrown unchecked.
			subsolver = getClass().getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
		// The new solver has no traits yet, so this gives it a fresh set from the same maker.
		subsolver.setTraitsMaker(traitsMaker);
		subsolver.depth = depth + 1;
		subsolver.maxDepth = maxDepth;
		subsolver.verbose = verbose;
		subsolver.logger = logger;
		// A copy, so functions added below stay out of this solver's pool.
		subsolver.functionPool = new LinkedHashMap<>(functionPool);
		// History lists are shared, not copied.
		subsolver.previousSolutions = previousSolutions;
		subsolver.previousTasks = previousTasks;
		subsolver.setTask(subtask);
		// The subsolver starts with no listeners of its own. Only what these listeners attach in
		// subsolveStarted, before it runs, reaches it.
		for (SolverMAdapter listener : solverListeners)
			listener.subsolveStarted(subsolver);
		subsolver.run();
		// Set by the subsolver's trySolution.
		return subtask.solved();
	}
	
	/**
	 * Solutions of the earlier tasks of the chain.
	 */
	public List<Solution> previousSolutions () {
		return previousSolutions;
	}
	
	public List<CTask> previousTasks () {
		return previousTasks;
	}
}
