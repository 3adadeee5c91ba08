/*
 * Records only the name of a called function, with no result, written as a JSON object tagged
 * NonReplayable.
 */
package net.welvano.tb.tb12;

import org.json.JSONObject;

public class NonReplayableEntry extends RunLogEntry {
    public String function;

    public NonReplayableEntry(String function) {
        this.function = function;
    }

    @Override
    public JSONObject toJSON() {
        return new JSONObject()
                .put("type", "NonReplayable")
                .put("function", function);
    }

    public static NonReplayableEntry fromJSON(JSONObject json) {
        // A missing function key throws JSONException from getString.
        return new NonReplayableEntry(json.getString("function"));
    }
}
