package tb;

import net.welvano.tb.common.LuaSolution;
import net.welvano.tb.common.Solution;

/**
 * The identity: the output is the input.
 */
public class sol_id extends Solution {
	
	@Override
	public String compute (String input) {
		return input;
	}
	
	@Override
	public LuaSolution toLua () {
		// The chunk returns the global input unchanged.
		return new LuaSolution("return input");
	}
}
