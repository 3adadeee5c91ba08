package tb;

import cytaren.util.Tree;

import net.welvano.tb.common.LuaSolution;
import net.welvano.tb.common.Solution;

/**
 * Lua code with the global input; what it returns is the output (see {@link LuaSolution}).
 * Empty code returns nothing, so null.
 */
public class sol_lua extends Solution {
	
	private String code;
	
	public sol_lua () {}
	
	public sol_lua (String code) {
		this.code = code;
	}
	
	@Override
	public String compute (String input) {
		// A new LuaSolution per call, so compute and toLua always run the same code.
		return toLua().compute(input);
	}
	
	@Override
	public LuaSolution toLua () {
		// Used as is: the code must return the output itself.
		return new LuaSolution(code);
	}
	
	@Override
	public Tree toTree () {
		return new Tree(this).addString(code);
	}
	
	@Override
	public void fromTree (Tree tree) {
		code = tree.getString(0);
	}
}
