/*
 * Run-log entry for one piece of executed code. It holds a label naming where the code came from
 * and the time it was run, and is written as a JSON object tagged RunCode.
 */
package net.welvano.tb.tb12;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RunCodeEntry extends RunLogEntry {
    public String code;
    /**
     * Milliseconds since the epoch, as Sandbox.runLua sets it from System.currentTimeMillis.
     */
    public long time;
    public String codeSource;

    public RunCodeEntry(String code, String codeSource, long time) {
        this.code = code;
        this.codeSource = codeSource;
        this.time = time;
    }

    @Override
    public JSONObject toJSON() {
        return new JSONObject()
                .put("type", "RunCode")
                .put("code", code)
                .put("codeSource", codeSource)
                .put("time", time);
    }

    public static RunCodeEntry fromJSON(JSONObject json) {
        return new RunCodeEntry(
                json.getString("code"),
                json.getString("codeSource"),
                json.getLong("time"));
    }

    /**
     * Reads every element as a RunCode entry without checking its type tag. An element missing
     * code, codeSource or time throws JSONException.
     */
    public static List<RunCodeEntry> listFromJSON(JSONArray json) {
        List<RunCodeEntry> ret = new ArrayList<RunCodeEntry>();
        for (int i = 0; i < json.length(); i++) {
            ret.add(fromJSON(json.getJSONObject(i)));
        }
        return ret;
    }
}
