package net.welvano.tb.tb01.crispengine.monitoring;

import java.util.ArrayList;
import java.util.List;

import net.welvano.tb.tb01.crispengine.solving.SolverM;

/**
 * A solver and the subsolvers it ran, in order.
 */
public class SubsolveTree {
	
	public SolverM solver;
	public List<SubsolveTree> subsolves = new ArrayList<>();
	
	public SubsolveTree (SolverM solver) {
		this.solver = solver;
	}
	
	/**
	 * One line per solver, indented by level, marked like the subsolve tree window.
	 */
	public String toIndentedString () {
		StringBuilder b = new StringBuilder();
		toIndentedString(b, "");
		return b.toString();
	}
	
	private void toIndentedString (StringBuilder b, String indent) {
		// Children are indented two more spaces per level, e.g. "  child" under the root.
		b.append(indent).append(solver.solved() ? "[successful] " : "").append(solver.shortName()).append("\n");
		// Children are kept in the order their subsolves started.
		for (SubsolveTree t : subsolves) t.toIndentedString(b, indent + "  ");
	}
}
