/*
 * Collects what a sandboxed Lua run produces and turns it into one JSON object: printed text, meta
 * log lines, the result, any Java exception, the instruction count, loaded snippet ids, variables
 * and the run log. The constructor registers the record with its Sandbox so the run can feed it.
 * toJSON then reads the sandbox again for variables and the run log.
 */
package net.welvano.tb.remote;

import cytaren.util.Errors;

import java.util.ArrayList;
import java.util.List;

import net.welvano.tb.common.LuaUtil;
import net.welvano.tb.tb12.RunLogEntry;
import net.welvano.tb.tb12.Sandbox;

import org.json.JSONArray;
import org.json.JSONObject;
import org.luaj.vm2.LuaValue;

public class DebugOutput {
	public StringBuffer printBuffer = new StringBuffer();

	public LuaValue result;

	public Throwable exception;

	public List<String> codeSnippets = new ArrayList<String>();

	public long instructions;

	private boolean expandTables;

	public String nonDet;

    public String nonReplayable;

	private Sandbox sandbox;

    public boolean withRunLog = true;

    public DebugOutput(Sandbox sandbox) {
		this.sandbox = sandbox;
		sandbox.setDebugOutput(this);
	}

	/**
	 * Meta lines share the buffer with printed output and are marked by a leading "** ".
	 */
	public void metaLog(String s) {
		printBuffer.append("** ").append(s).append("\n");
	}

	public JSONObject toJSON() {
		JSONObject obj = new JSONObject();
		obj.put("output", printBuffer.toString());
		obj.put("result", LuaUtil.serialize(result));

		if (exception != null)
			obj.put("javaException", Errors.getStackTrace(exception));

		obj.put("instructions", instructions);

		obj.put("snippetsLoaded", snippetsLoaded());

        // A null value leaves the key out, since org.json's put with null removes the key.
        obj.put("nonDet", nonDet);
        obj.put("nonReplayable", nonReplayable);

        if (sandbox != null) {
			obj.put("variables", variablesToJSON());
            if (withRunLog)
			    obj.put("runLog", runLogToJSON());
		}

		return obj;
	}

	/**
	 * Lists each loaded snippet id with a "#" prefix; for example, 12 becomes "#12".
	 */
	private JSONArray snippetsLoaded() {
		JSONArray jsonArray = new JSONArray();
		for (Long id : sandbox.getLuaGlobals().getSnippetsLoaded())
			jsonArray.put("#" + id);
		return jsonArray;
	}

	/**
	 * Exports every string-keyed sandbox variable in serialized form; a non-string key only sets
	 * one shared marker entry, because JSON keys must be strings.
	 */
	private JSONObject variablesToJSON() {
		JSONObject vars = new JSONObject();
		for (LuaValue key : sandbox.keys()) {
			if (!key.isstring())
				vars.put("__weird keys__", "yes");
			else {
				String keyName = key.tojstring();
				LuaValue value = sandbox.get(keyName);
				// Get rid of cyclic references to Environment
				if (keyName.equals("_G") && value == sandbox.getInnerEnv())
					continue;
				vars.put(keyName, LuaUtil.serialize(value));
			}
		}
		return vars;
	}

	private JSONArray runLogToJSON() {
		return runLogToJSON(sandbox);
	}

    /**
     * Returns null when the sandbox keeps no run log, and toJSON then leaves out the runLog key.
     */
    public static JSONArray runLogToJSON(Sandbox sandbox) {
        List<RunLogEntry> runLog = sandbox.getRunLog();
		if (runLog == null)
			return null;
		JSONArray jsonArray = new JSONArray();
		for (RunLogEntry e : runLog)
			jsonArray.put(e.toJSON());
		return jsonArray;
	}

	/**
	 * Numbers snippets from 1 in run order, so the first call logs "Running code snippet 1
	 * (name)".
	 */
	public void runningCode(String code, String name) {
		int snippetNum = codeSnippets.size() + 1;
		codeSnippets.add(code);
		metaLog("Running code snippet " + snippetNum + " (" + name + ")");
	}

	public void setExpandTables(boolean expandTables) {
		this.expandTables = expandTables;
	}

	public void nonDetCalled(String nonDet) {
		this.nonDet = nonDet;
	}

    public void nonReplayableCalled(String nonReplayable) {
        this.nonReplayable = nonReplayable;
    }
}
