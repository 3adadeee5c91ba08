/*
 * Records a Lua run with a Sandbox writing its run log to a temp file, then replays that log into
 * a second Sandbox. Values from nondeterministic calls and the input variable must come back as
 * recorded, not recomputed.
 */
package net.welvano.tb.tb12;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import net.welvano.tb.common.RunLogUtil;

import org.junit.Test;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.ZeroArgFunction;

public class SandboxTest {
	/**
	 * roll is registered as nondeterministic and returns a table with face set to rolled and slot
	 * 1 set to 6. beep is registered as non-replayable and returns nil.
	 */
	private static Sandbox sandbox(final String rolled) {
		Sandbox sandbox = new Sandbox(null);
		sandbox.addNonDetFunction("roll", new ZeroArgFunction() {
			@Override
			public LuaValue call() {
				LuaTable t = new LuaTable();
				t.set("face", rolled);
				t.set(1, valueOf(6));
				return t;
			}
		});
		sandbox.addNonReplayableFunction("beep", new ZeroArgFunction() {
			@Override
			public LuaValue call() {
				return NIL;
			}
		});
		return sandbox;
	}

	/** A run log written to a file gives the recorded nondet values back when replayed. */
	@Test
	public void replayReturnsRecordedNonDetValues() throws IOException {
		File file = File.createTempFile("runlog", ".txt");
		// The face contains a quote and a newline, so the text run log must keep both through
		// writing and reading.
		Sandbox recording = sandbox("six \"\n");
		recording.setRunLogWriter(new AutoFlushWriter(new FileWriter(file), 1000));
		recording.setInner("input", "x");
		recording.runLua("r = roll(); beep(); n = math.random()");
		// Closed before the file is read, so all log output is in the file.
		recording.closeRunLogWriter();

		// This sandbox's own roll would give "one", so seeing the recorded face proves the value
		// came from the log.
		Sandbox replaying = sandbox("one");
		replaying.replayRunLogFast(RunLogUtil.fromFile(file.getPath()));
		assertEquals("six \"\n", replaying.get("r").get("face").tojstring());
		assertEquals(6, replaying.get("r").get(1).toint());
		// A delta of 0 demands that math.random's recorded value be replayed exactly.
		assertEquals(recording.get("n").todouble(), replaying.get("n").todouble(), 0);
		assertEquals("x", replaying.get("input").tojstring());
		// A path with no file gives null instead of an empty log.
		assertNull(RunLogUtil.fromFile(file.getPath() + ".missing"));
	}
}
