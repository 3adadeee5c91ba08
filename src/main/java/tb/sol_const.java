/*
 * Returns the one stored string for every input, and toLua, toTree and fromTree carry that same
 * string into a Lua chunk and into a Tree.
 */
package tb;

import cytaren.util.Tree;

import net.welvano.tb.common.LuaSolution;
import net.welvano.tb.common.LuaUtil;
import net.welvano.tb.common.Solution;

import org.luaj.vm2.LuaValue;

/**
 * The same output for every input.
 */
public class sol_const extends Solution {
	
	private String value;
	
	public sol_const () {}
	
	public sol_const (String value) {
		this.value = value;
	}
	
	@Override
	public String compute (String input) {
		return value;
	}
	
	@Override
	public LuaSolution toLua () {
		return new LuaSolution("return " + LuaUtil.serialize(LuaValue.valueOf(value)));
	}
	
	@Override
	public Tree toTree () {
		return new Tree(this).addString(value);
	}
	
	@Override
	public void fromTree (Tree tree) {
		// Reads child 0, the only string toTree adds.
		value = tree.getString(0);
	}
}
