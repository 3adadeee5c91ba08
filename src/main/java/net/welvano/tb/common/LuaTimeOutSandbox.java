package net.welvano.tb.common;

import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.DebugLib;

/**
 * Runs a chunk with a limit on the number of Lua instructions it may execute.
 */
public class LuaTimeOutSandbox {
	/**
	 * Counted in Lua instructions, not time.
	 */
	public static long defaultTimeout = 10000000;

	public static class ResultWithStats {
		public LuaValue result;
		public long instructions;
	}

	/**
	 * Counts the instructions of every Lua function of its Globals, coroutines included. Past the
	 * limit it throws an Error, which pcall does not catch.
	 */
	static class InstructionCounter extends DebugLib {
		long instructions;
		long limit = Long.MAX_VALUE;

		@Override
		public void onInstruction(int pc, Varargs v, int top) {
			// super first, so debug hooks still run on the instruction that hits the limit.
			super.onInstruction(pc, v, top);
			if (++instructions > limit)
				throw new Timeout();
		}
	}

	static class Timeout extends Error {
		Timeout() {
			super("timeout");
		}
	}

	public static ResultWithStats callLuaWithStats(LuaGlobals luaGlobals, LuaTable inner, LuaTable outer,
			LuaValue chunk, long timeout, Loader loader) {
		loader.install(inner, outer);
		// Relies on LuaGlobals having loaded an InstructionCounter.
		InstructionCounter counter = (InstructionCounter) luaGlobals.getGlobals().debuglib;
		// Saved so a nested call restores the enclosing call's count and limit.
		long instructionsBefore = counter.instructions, limitBefore = counter.limit;
		// Starting from 0 makes the limit apply per call.
		counter.instructions = 0;
		counter.limit = timeout;
		ResultWithStats stats = new ResultWithStats();
		try {
			stats.result = chunk.call();
			return stats;
		} catch (Timeout e) {
			// Callers see a LuaError, like any other failure of the chunk.
			throw new LuaError("timeout after " + timeout + " instructions");
		} finally {
			stats.instructions = counter.instructions;
			// The enclosing count includes this call's: at 100, an inner call using 50 leaves it
			// at 150.
			counter.instructions += instructionsBefore;
			counter.limit = limitBefore;
		}
	}
}
