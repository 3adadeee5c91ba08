/*
 * Base class of the run-log entries that a Sandbox records and replays; each entry turns itself
 * into one JSON object.
 */
package net.welvano.tb.tb12;

import org.json.JSONObject;
import org.luaj.vm2.LuaError;

/**
 * Dispatches on the "type" field; an unknown type throws.
 */
public abstract class RunLogEntry {
    public abstract JSONObject toJSON();

    /**
     * The tags matched here are the ones each subclass's toJSON writes, so a new entry type needs
     * both its tag in toJSON and a branch here. A missing type key throws JSONException before any
     * dispatch.
     */
    public static RunLogEntry fromJSON(JSONObject json) {
        String type = json.getString("type");
        if (type.equals("SetVar"))
            return SetVarEntry.fromJSON(json);
        else if (type.equals("RunCode"))
            return RunCodeEntry.fromJSON(json);
        else if (type.equals("NonDet"))
            return NonDetEntry.fromJSON(json);
        else if (type.equals("NonReplayable"))
            return NonReplayableEntry.fromJSON(json);
        else
            throw new LuaError("Unknown run log entry type: " + type);
    }
}
