package net.welvano.tb.tb01.crispengine.solving;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.welvano.tb.common.Solution;

/**
 * One solver per task, in order; run each before taking the next, which then knows the earlier
 * tasks, their solutions and the shared function pool. A null task gives a null solver.
 */
public class SolverChain implements Iterable<SolverM> {
	
	private List<CTask> tasks;
	private TraitsMaker traitsMaker;
	private boolean verbose;
	/**
	 * A single map is handed to every top-level solver, so functions added while solving one task
	 * are offered to the tasks after it.
	 */
	private Map<String,Solution> functionPool = new LinkedHashMap<>();
	
	public SolverChain (List<CTask> tasks, TraitsMaker traitsMaker, boolean verbose) {
		this.tasks = tasks;
		this.traitsMaker = traitsMaker;
		this.verbose = verbose;
	}
	
	@Override
	public Iterator<SolverM> iterator () {
		return new Iterator<SolverM>() {
			int i = 0;
			
			@Override public boolean hasNext() {
				return i < tasks.size();
			}
			
			@Override public SolverM next() {
				CTask task = tasks.get(i);
				// The index moves before the null check, so a null task still takes its slot.
				List<CTask> earlier = tasks.subList(0, i++);
				if (task == null) return null;
				SolverM solver = new SolverM();
				// Each solver gets its own traits from the maker.
				solver.setTraitsMaker(traitsMaker);
				solver.setVerbose(verbose);
				solver.functionPool = functionPool;
				for (CTask t : earlier) {
					if (t == null) continue;
					solver.previousTasks.add(t);
					// Unsolved earlier tasks still count as previous tasks but add no solution.
					if (t.solved()) solver.previousSolutions.add(t.solution);
				}
				solver.setTask(task);
				return solver;
			}
		};
	}
}
