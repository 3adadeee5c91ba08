/*
 * Run-log entry for a variable assigned through Sandbox.setInner, holding the name and the value
 * as serialized Lua text, written as a JSON object tagged SetVar.
 */
package net.welvano.tb.tb12;

import org.json.JSONObject;

public class SetVarEntry extends RunLogEntry {
    public String name;
    /**
     * Replay runs this text as Lua after "name=", so it has to be valid Lua expression text.
     */
    public String value;

    public SetVarEntry(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public JSONObject toJSON() {
        return new JSONObject()
                .put("type", "SetVar")
                .put("name", name)
                .put("value", value);
    }

    public static SetVarEntry fromJSON(JSONObject json) {
        return new SetVarEntry(json.getString("name"), json.getString("value"));
    }
}
