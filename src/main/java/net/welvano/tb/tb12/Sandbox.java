/*
 * Runs Lua code in a two-level environment and can record every run so it can be replayed later.
 * inner is the environment that compiled chunks and setInner write to. outer is built by
 * LuaGlobals around inner, with a reference back to this sandbox. Every run goes through
 * callLuaWithStats, which caches compiled chunks by source text and runs them under
 * LuaTimeOutSandbox's default time-out. While logging is on, setInner, runLua and the nondet and
 * non-replayable hooks append entries, optionally streamed as one JSON line each to a writer;
 * replayRunLogFast executes such a list again.
 */
package net.welvano.tb.tb12;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ma.ma01.MiniTimer;

import net.welvano.tb.common.Loader;
import net.welvano.tb.common.LuaGlobals;
import net.welvano.tb.common.LuaTimeOutSandbox;
import net.welvano.tb.common.LuaUtil;
import net.welvano.tb.remote.DebugOutput;
import net.welvano.tb.remote.ServerConnection;

import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.VarArgFunction;
import org.luaj.vm2.luajc.LuaJC;

public class Sandbox {
    /**
     * Read only in the constructor, so it must be set before a Sandbox is built for LuaJC to be
     * installed.
     */
    public static boolean compileToJava = false;

    private final LuaTable outer;
    private final LuaTable inner;
    private final LuaGlobals luaGlobals;
    private DebugOutput debugOutput;
    private boolean doLog = true;
    /**
     * Initializers run in order, so doLog above is already true here and logging starts switched
     * on.
     */
    private List<RunLogEntry> runLog = doLog ? new ArrayList<RunLogEntry>() : null;
    private Writer runLogWriter;
    /**
     * The list being replayed; it is set only while replayRunLogFast runs, and runLogNext reads it
     * through followingRunLogIdx.
     */
    public List<RunLogEntry> followingRunLog;
    private int followingRunLogIdx;
    private boolean alwaysFlushRunLogWriter;
    /**
     * Keyed by code text alone, so the same text run under a different codeSource reuses the chunk
     * compiled first. Nothing removes entries.
     */
    private Map<String, LuaValue> chunkCache = new HashMap<String, LuaValue>();
    private Loader loader;

    public Sandbox(ServerConnection sc) {
        luaGlobals = new LuaGlobals();
        luaGlobals.setServerConnection(sc);

        if (compileToJava) {
            LuaJC.install(luaGlobals.getGlobals());
            System.out.println("LuaJC installed.");
        }

        inner = new LuaTable();
        outer = luaGlobals.createSandboxedLuaEnvironment(inner, this);
        LuaUtil.createInnerSandbox(inner, outer);
    }

    public void setRunLogOn(boolean on) {
        if (on) {
            // Turning logging on always starts a new list, dropping any entries recorded so far.
            runLog = new ArrayList<RunLogEntry>();
        }
        else {
            runLog = null;
        }
    }

    public void setRunLogWriter(Writer runLogWriter) {
        // A non-null writer turns logging on and therefore clears the in-memory log; null detaches
        // the writer but leaves logging as it was.
        if (runLogWriter != null)
            setRunLogOn(true);
        this.runLogWriter = runLogWriter;
    }

    public void setInner(String name, LuaValue value) {
        inner.set(name, value);
        // The value is stored as serialized Lua text so that replay can assign it back by running
        // name=value.
        if (runLog != null)
            runLogAdd(new SetVarEntry(name, LuaUtil.serialize(value)));
    }

    private void runLogAdd(RunLogEntry r) {
        // The entry joins the list before the write, so it stays recorded even when writing fails,
        // and the IOException comes back as a RuntimeException. Each entry is one JSON line,
        // flushed at once only when alwaysFlushRunLogWriter is set.
        runLog.add(r);
        if (runLogWriter != null) {
            try {
                runLogWriter.write(r.toJSON().toString() + "\n");
                if (alwaysFlushRunLogWriter)
                    runLogWriter.flush();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public void setInner(String name, String value) {
        setInner(name, LuaString.valueOf(value));
    }

    public void setOuter(String name, LuaValue value) {
        outer.set(name, value);
    }

    public LuaValue runSnippet(long id) throws IOException {
        String code = luaGlobals.getServerConnection().loadSnippet(id);
        return runLua(code, "#" + id);
    }

    public LuaValue runLua(String code, String codeSource) {
        // Logged before execution, so the entry is there even if the code throws.
        if (runLog != null)
            runLogAdd(new RunCodeEntry(code, codeSource, System.currentTimeMillis()));
        return callLuaWithStats(code, codeSource).result;
    }

    public LuaTimeOutSandbox.ResultWithStats callLuaWithStats(String code, String codeSource) {
        if (debugOutput != null)
            debugOutput.runningCode(code, codeSource);

        // Example: running "x=1" twice compiles it once; the second call finds the chunk under the
        // key "x=1".
        LuaValue chunk = chunkCache.get(code);
        if (chunk == null) {
            MiniTimer timer = new MiniTimer();
            chunk = LuaUtil.compileChunk(luaGlobals, inner, code, codeSource);
            timer.done("Compile chunk");
            chunkCache.put(code, chunk);
        }

        // Created on the first run and reused for every later run on this sandbox.
        if (loader == null) {
            loader = new Loader(luaGlobals);
        }

        LuaTimeOutSandbox.ResultWithStats resultWithStats =
                LuaTimeOutSandbox.callLuaWithStats(luaGlobals, inner, outer,
                        chunk, LuaTimeOutSandbox.defaultTimeout, loader);
        // Instruction counts add up across runs in the attached DebugOutput.
        if (debugOutput != null)
            debugOutput.instructions += resultWithStats.instructions;

        return resultWithStats;
    }

    /**
     * Replaces print and log in outer with one function. It formats its arguments through luaPrint
     * into a byte buffer, appends that text to b instead of standard output, and returns no
     * values.
     */
    public void setPrintBuffer(final StringBuffer b) {
        final class print_debug extends VarArgFunction {
            @Override
            public Varargs invoke(Varargs args) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                luaGlobals.luaPrint(args, new PrintStream(baos));
                b.append(baos.toString());
                return NONE;
            }
        }

        print_debug debugPrint = new print_debug();

        outer.set("print", debugPrint);
        outer.set("log", debugPrint);
    }

    public LuaValue get(String s) {
        return inner.get(s);
    }

    public void setDebugOutput(DebugOutput debugOutput) {
        this.debugOutput = debugOutput;
        // Passing null stops the notifications but leaves any print replacement already installed.
        if (debugOutput != null)
            setPrintBuffer(debugOutput.printBuffer);
    }

    public LuaValue[] keys() {
        return inner.keys();
    }

    public LuaTable getInnerEnv() {
        return inner;
    }

    public LuaGlobals getLuaGlobals() {
        return luaGlobals;
    }

    public LuaValue runLua(String code) {
        return runLua(code, "random code");
    }

    public void nonDetCalled(String function, LuaValue returnValue) {
        if (debugOutput != null)
            debugOutput.nonDetCalled(function);
        // NonDetEntry rejects result types it cannot store, so while logging is on such a result
        // ends in a LuaError.
        if (runLog != null)
            runLogAdd(new NonDetEntry(function, returnValue));
    }

    public void nonReplayableCalled(String function) {
        if (debugOutput != null)
            debugOutput.nonReplayableCalled(function);
        if (runLog != null)
            runLogAdd(new NonReplayableEntry(function));
    }

    public List<RunLogEntry> getRunLog() {
        return runLog;
    }

    /**
     * This loop may reach only SetVar and RunCode entries; a NonDet or NonReplayable entry that it
     * reaches throws. The loop shares followingRunLogIdx with runLogNext, so entries that other
     * code takes through runLogNext during runLua are skipped here. Replayed code is logged again
     * as RunCode entries, SetVar ones included, because it runs as the text name=value under the
     * source "random code".
     */
    public void replayRunLogFast(List<RunLogEntry> runLog) {
        this.followingRunLog = runLog;
        followingRunLogIdx = 0;
        RunLogEntry r;
        while ((r = runLogNext()) != null) {
            if (r instanceof SetVarEntry) {
                SetVarEntry setenv = (SetVarEntry) r;
                runLua(setenv.name + "=" + setenv.value);
            }
            else if (r instanceof RunCodeEntry) {
                RunCodeEntry runcode = (RunCodeEntry) r;
                runLua(runcode.code, runcode.codeSource);
            }
            else {
                throw new LuaError("Unexpected top level run log element: " + r);
            }
        }
        followingRunLog = null;
    }

    public RunLogEntry runLogNext() {
        // Returns null once the list is used up. followingRunLog must be non-null, which holds
        // inside replayRunLogFast.
        if (followingRunLogIdx < followingRunLog.size())
            return followingRunLog.get(followingRunLogIdx++);
        return null;
    }

    public ServerConnection getServerConnection() {
        return luaGlobals.getServerConnection();
    }

    public void setAlwaysFlushRunLogWriter(boolean alwaysFlushRunLogWriter) {
        this.alwaysFlushRunLogWriter = alwaysFlushRunLogWriter;
    }

    public Writer getRunLogWriter() {
        return runLogWriter;
    }

    public void closeRunLogWriter() {
        // Set to null only after a successful close, so later calls do nothing; a failed close is
        // rethrown as RuntimeException with the writer still held.
        if (runLogWriter != null) {
            try {
                runLogWriter.close();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            runLogWriter = null;
        }
    }

    public LuaTable getOuter() {
        return outer;
    }

    public LuaValue nonDetFunction(LuaValue function, String name) {
        // Passes this sandbox to LuaGlobals together with the function and its name.
        return luaGlobals.nonDetFunction(function, name, this);
    }

    public LuaValue nonReplayableFunction(LuaValue function, String name) {
        return luaGlobals.nonReplayableFunction(function, name, this);
    }

    public void addNonDetFunction(String name, LuaValue function) {
        // The wrapper is installed in outer through setOuter, so installing it adds nothing to the
        // run log.
        setOuter(name, nonDetFunction(function, name));
    }

    public void addNonReplayableFunction(String name, LuaValue function) {
        setOuter(name, nonReplayableFunction(function, name));
    }
}
