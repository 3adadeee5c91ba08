package net.welvano.tb.common;

/**
 * Turns an input string into an output string; null means no answer.
 */
public interface ISimpleSolution {
	
	/**
	 * Input may be null; LuaSolution passes it to Lua as nil.
	 */
	public String compute (String input);
}
