package tb;

import cytaren.util.Tree;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

import net.welvano.tb.common.Solution;

/**
 * A JavaScript expression (JSR-223, e.g. Nashorn) with the variable input; its value is the
 * output, null and undefined give null. E.g. "input.toUpperCase()".
 */
public class sol_js extends Solution {
	
	private String code;
	private ScriptEngine engine;
	
	public sol_js () {}
	
	public sol_js (String code) {
		this.code = code;
	}
	
	@Override
	public String compute (String input) {
		// Made on the first compute and kept; toTree leaves it out.
		if (engine == null) {
			engine = new ScriptEngineManager().getEngineByName("JavaScript");
			if (engine == null) throw new RuntimeException("No JavaScript engine");
		}
		// Rebound before every eval, so one engine serves every input.
		engine.put("input", input);
		try {
			Object result = engine.eval(code);
			// Any other value gives its toString.
			return result == null ? null : result.toString();
		} catch (ScriptException e) {
			// Script errors surface unchecked, not as a null output.
			throw new RuntimeException(e);
		}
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
