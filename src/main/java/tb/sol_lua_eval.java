package tb;

import net.welvano.tb.common.LuaSolution;
import net.welvano.tb.common.Solution;

/**
 * The input is a Lua expression and the output its value; e.g. "1+2+3" gives "6".
 */
public class sol_lua_eval extends Solution {
	
	@Override
	public String compute (String input) {
		// "1+2+3" becomes the chunk "return 1+2+3", which gives "6".
		return new LuaSolution("return " + input).compute(input);
	}
	
	/**
	 * Compiles the input inside Lua instead.
	 */
	@Override
	public LuaSolution toLua () {
		// load compiles at run time; a syntax error makes load return nil and the call fail.
		return new LuaSolution("return load(\"return \" .. input)()");
	}
}
