/*
 * Runs a list of tasks through a chain of solvers and prints their progress to standard output, as
 * the public flag fields direct. solveTasks loops over a SolverChain built from the tasks, the
 * TraitsMaker given to the constructor and the verbose flag, and runs each SolverM it yields.
 * After each run it may print the task's status and script. When the loop ends it counts the
 * solved tasks and prints a summary. The flags are read during solveTasks, so they must be set
 * before it is called.
 */
package net.welvano.tb.tb01.crispengine.solving;

import cytaren.util.Lizt;
import cytaren.util.StringUtil;

import java.util.List;

import net.welvano.tb.tb01.crispengine.TBUtils;
import net.welvano.tb.tb01.crispengine.tasks.task_howManyChars;
import net.welvano.tb.tb01.crispengine.tasks.task_howManySpaces;
import net.welvano.tb.tb01.crispengine.tasks.task_id;

public class TextUISolver {

	public boolean verbose;
	public boolean printTime;
	public boolean printSolutions;
	public boolean printScripts;
	/**
	 * print minimal output, essentially only what is required by the exercize.
	 */
	public boolean quiet;
	/**
	 * just like printScripts, but only print scripts for failed tasks
	 */
	public boolean printUnsolvedScripts;
	
	private TraitsMaker traitsMaker;

	public TextUISolver(TraitsMaker traitsMaker) {
		this.traitsMaker = traitsMaker;
	}

	public static void main(String[] args) {
		new TextUISolver(new StandardTraits()).solveTasks(Lizt.of((CTask)
				new task_id(), new task_howManyChars(), new task_howManySpaces()));
	}

	public void solveTasks(List<CTask> tasks) {
		
		long startTime = 0;
		// startTime is only read when printTime is set, so it stays 0 otherwise.
		if (printTime) startTime = System.currentTimeMillis();
		
		for (SolverM solver : new SolverChain(tasks, traitsMaker, verbose)) {
			solver.run();
			
			if (!quiet) printTasks(Lizt.of(solver.task), printSolutions);
			
			// && binds tighter than ||, so scripts print for every task when printScripts is set,
			// and only for unsolved tasks when just printUnsolvedScripts is set.
			if (printScripts || printUnsolvedScripts && !solver.solved()) {
				log();
				log("Script:");
				log(solver.task.scriptMaker.makeScript());
				log();
			}
			
		}
		
		// Quiet mode skips only the summary; script printing in the loop above still follows its
		// own flags.
		if (quiet) return;
		
		long endTime = 0;
		String timeString = "";
		
		if (printTime) {
			endTime = System.currentTimeMillis();
			timeString = " in " + (endTime - startTime) + " ms";
		}
				
		log("  ---");
		int nSolved = 0;
		for (CTask task : tasks)
			if (task.solved()) nSolved++;
		// Example: with 3 tasks of which 2 are solved, the else branch reports "2 of 3"; only when
		// all 3 are solved is "all done" printed, with the count text from StringUtil.n.
		if (nSolved == tasks.size())
			log("  all done (" + StringUtil.n(tasks.size(), "task") + ")" + timeString);
		else
			log("  " + nSolved + " of " + tasks.size() + timeString + " tasks solved");
	}

	private void log() {System.out.println();}
	/**
	 * A null argument prints the literal text "null" instead of calling toString.
	 */
	private void log(Object o) {System.out.println(o == null ? "null" : o.toString());}
	
	/**
	 * Prints one indented line per task with its status and name, and the solution's repr only for
	 * solved tasks when printSolutions is true.
	 */
	private void printTasks(List<CTask> tasks, boolean printSolutions) {
		for (CTask task : tasks) {
			String status;
			String solutionString = "";
			if (task.solved()) {
				status = "solved";
				if (printSolutions) {
					solutionString = " by " + TBUtils.repr(task.solution);
				}
			} else status = "unsolved";
			log("  " + status + ": " + task.name + solutionString);
		}
	}

	public void solveTask(CTask task) {
		solveTasks(Lizt.of(task));
	}

}
