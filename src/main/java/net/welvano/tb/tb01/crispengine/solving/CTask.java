package net.welvano.tb.tb01.crispengine.solving;

import cytaren.util.ObjectUtil;

import net.welvano.tb.common.Script;
import net.welvano.tb.common.Solution;

/**
 * A named task: its examples come from the script maker, and a solver fills in the solution.
 */
public class CTask {
	
	public String name;
	public ScriptMaker scriptMaker;
	public Solution solution;
	
	/**
	 * Named after the class, for tasks that set their script maker themselves.
	 */
	public CTask () {
		// Uses the subclass's class name, shortened by ObjectUtil.
		name = ObjectUtil.shortenClassName(getClass().getName());
	}
	
	public CTask (String name, ScriptMaker scriptMaker) {
		this.name = name;
		this.scriptMaker = scriptMaker;
	}
	
	public boolean solved () {
		// SolverM sets solution only after it verifies.
		return solution != null;
	}
	
	public Script makeExtendedScript () {
		// A random maker gives new examples on each call.
		return scriptMaker.makeScript();
	}
	
	@Override
	public String toString () {
		return name;
	}
}
