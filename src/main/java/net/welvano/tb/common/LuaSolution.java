package net.welvano.tb.common;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LoadState;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.compiler.LuaC;
import org.luaj.vm2.lib.PackageLib;
import org.luaj.vm2.lib.StringLib;
import org.luaj.vm2.lib.TableLib;
import org.luaj.vm2.lib.jse.JseBaseLib;
import org.luaj.vm2.lib.jse.JseMathLib;

/**
 * Runs Lua code with the global input set; the code's return value is the output, nil gives
 * null (see LuaUtil.luaResultToString). Only the base, package, string, table and math
 * libraries are loaded.
 */
public class LuaSolution implements ISimpleSolution {
	
	private String code;
	
	public LuaSolution (String code) {
		this.code = code;
	}
	
	@Override
	public String compute (String input) {
		// Fresh Globals for each call, so nothing carries over from one input to the next.
		Globals globals = new Globals();
		globals.load(new JseBaseLib());
		globals.load(new PackageLib());
		globals.load(new StringLib());
		globals.load(new TableLib());
		globals.load(new JseMathLib());
		// Needed so globals.load can compile source text.
		LoadState.install(globals);
		LuaC.install(globals);
		globals.set("input", input == null ? LuaValue.NIL : LuaValue.valueOf(input));
		// Compile and runtime errors propagate as LuaError.
		return LuaUtil.luaResultToString(globals.load(code).call());
	}
}
