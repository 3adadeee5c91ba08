package net.welvano.tb.common;

/**
 * Computes an output from an input; null means the solution does not apply to the input.
 */
public abstract class Solution extends PersistentObject implements ISimpleSolution {
	
	@Override
	public abstract String compute (String input);
	
	/**
	 * The Lua twin of this solution, or null if there is none.
	 */
	public LuaSolution toLua () {
		// The default is that there is no Lua form.
		return null;
	}
	
	@Override
	public String toString () {
		// This tree text is also what TBUtils.repr returns and what keys SolverM.functionPool.
		return toTree().toString();
	}
}
