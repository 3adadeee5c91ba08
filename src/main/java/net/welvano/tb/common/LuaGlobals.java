package net.welvano.tb.common;

import java.io.PrintStream;
import java.util.Collection;
import java.util.LinkedHashSet;

import net.welvano.tb.remote.ServerConnection;
import net.welvano.tb.tb12.NonDetEntry;
import net.welvano.tb.tb12.NonReplayableEntry;
import net.welvano.tb.tb12.RunLogEntry;
import net.welvano.tb.tb12.Sandbox;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.VarArgFunction;
import org.luaj.vm2.lib.jse.JsePlatform;

/**
 * One luaj Globals (all libraries, never handed to sandboxed code) plus the server connection and
 * the snippets loaded through it.
 */
public class LuaGlobals {
	/**
	 * Copied unchanged into every outer table. io, require, dofile, loadfile, luajava and debug
	 * are absent, and load, print, math and os are built separately.
	 */
	private static final String[] safeFunctions = {"assert", "error", "getmetatable", "ipairs", "next", "pairs",
			"pcall", "rawequal", "rawget", "rawlen", "rawset", "select", "setmetatable", "tonumber", "tostring",
			"type", "xpcall", "_VERSION", "string", "table", "coroutine", "bit32"};

	/**
	 * The full library set that the outer tables copy from.
	 */
	private final Globals globals = JsePlatform.standardGlobals();
	private ServerConnection serverConnection;
	/**
	 * Ordered, and each id appears once.
	 */
	private final Collection<Long> snippetsLoaded = new LinkedHashSet<Long>();

	public LuaGlobals() {
		// Loading the counter makes it this Globals' debuglib, so every chunk counts instructions.
		// LuaTimeOutSandbox's cast relies on it.
		globals.load(new LuaTimeOutSandbox.InstructionCounter());
	}

	/**
	 * The outer table: safe libraries, print, log and load. Random numbers and the clock go
	 * through nonDetFunction, so a run log can replay them.
	 */
	public LuaTable createSandboxedLuaEnvironment(final LuaTable inner, Sandbox sandbox) {
		LuaTable outer = new LuaTable();
		for (String name : safeFunctions)
			outer.set(name, globals.get(name));
		// A copy, so the wrapped random stays out of the shared math table.
		LuaTable math = copy(globals.get("math"));
		math.set("random", nonDetFunction(math.get("random"), "math.random", sandbox));
		outer.set("math", math);
		// Only time, clock and date are logged. difftime depends only on its arguments.
		LuaTable os = new LuaTable();
		for (String name : new String[] {"time", "clock", "date"})
			os.set(name, nonDetFunction(globals.get("os").get(name), "os." + name, sandbox));
		os.set("difftime", globals.get("os").get("difftime"));
		outer.set("os", os);

		// print and log are one function writing to standard output.
		VarArgFunction print = new VarArgFunction() {
			@Override
			public Varargs invoke(Varargs args) {
				luaPrint(args, System.out);
				return NONE;
			}
		};
		outer.set("print", print);
		outer.set("log", print);

		outer.set("load", new VarArgFunction() {
			@Override
			public Varargs invoke(Varargs args) {
				// Lua's load(chunk, chunkname, mode, env): mode is ignored, and a missing env
				// means inner.
				LuaTable env = args.isnoneornil(4) ? inner : args.checktable(4);
				try {
					return LuaUtil.compileChunk(LuaGlobals.this, env, args.checkjstring(1), args.optjstring(2, "load"));
				} catch (LuaError e) {
					// As in Lua's load, a compile error is returned as nil plus message, not
					// raised.
					return varargsOf(NIL, valueOf(e.getMessage()));
				}
			}
		});
		return outer;
	}

	private static LuaTable copy(LuaValue table) {
		LuaTable copy = new LuaTable();
		// Shallow: nested tables stay shared.
		for (LuaValue key : ((LuaTable) table).keys())
			copy.set(key, table.get(key));
		return copy;
	}

	/**
	 * Prints the arguments converted by tostring, separated by tabs.
	 */
	public void luaPrint(Varargs args, PrintStream out) {
		for (int i = 1; i <= args.narg(); i++) {
			// print(1, "a") writes "1\ta" and a newline.
			if (i > 1)
				out.print('\t');
			// The full globals' tostring, so __tostring metamethods apply.
			out.print(globals.get("tostring").call(args.arg(i)).tojstring());
		}
		out.println();
		out.flush();
	}

	/**
	 * Records each result in the sandbox's run log; while the sandbox follows a run log, the
	 * recorded result is returned instead of calling the function.
	 */
	public LuaValue nonDetFunction(final LuaValue function, final String functionName, final Sandbox sandbox) {
		return new VarArgFunction() {
			@Override
			public Varargs invoke(Varargs args) {
				LuaValue result;
				if (sandbox.followingRunLog != null) {
					RunLogEntry r = sandbox.runLogNext();
					// The next entry must be this same function; anything else means the replay
					// has diverged.
					if (!(r instanceof NonDetEntry) || !((NonDetEntry) r).function.equals(functionName))
						throw new LuaError("Run log does not match call of " + functionName + ": " + r);
					// The recorded value is Lua source, for example "0.5", evaluated back to a
					// value.
					result = globals.load("return " + ((NonDetEntry) r).returnValue, functionName).call();
				} else
					result = function.invoke(args).arg1();
				// Recorded in both modes, so a replayed run logs the same entries again.
				sandbox.nonDetCalled(functionName, result);
				return result;
			}
		};
	}

	/**
	 * Marks the run log where the function was called; a replay passes the mark and calls the
	 * function again.
	 */
	public LuaValue nonReplayableFunction(final LuaValue function, final String functionName, final Sandbox sandbox) {
		return new VarArgFunction() {
			@Override
			public Varargs invoke(Varargs args) {
				// On replay only the mark is checked; the function still runs for real.
				if (sandbox.followingRunLog != null) {
					RunLogEntry r = sandbox.runLogNext();
					if (!(r instanceof NonReplayableEntry) || !((NonReplayableEntry) r).function.equals(functionName))
						throw new LuaError("Run log does not match call of " + functionName + ": " + r);
				}
				sandbox.nonReplayableCalled(functionName);
				return function.invoke(args);
			}
		};
	}

	public Globals getGlobals() {
		return globals;
	}

	public void setServerConnection(ServerConnection serverConnection) {
		this.serverConnection = serverConnection;
	}

	public ServerConnection getServerConnection() {
		return serverConnection;
	}

	public Collection<Long> getSnippetsLoaded() {
		return snippetsLoaded;
	}
}
