/*
 * Records the result of a function whose result is not deterministic, stored as serialized Lua
 * text and written as a JSON object tagged NonDet.
 */
package net.welvano.tb.tb12;

import net.welvano.tb.common.LuaUtil;
import net.welvano.tb.common.SimpleTableSerializer;

import org.json.JSONObject;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;

public class NonDetEntry extends RunLogEntry {
    public String function;
    public String returnValue;

    public NonDetEntry(String function, LuaValue returnValue) {
        this.function = function;
        // Accepts only numbers, booleans, strings, nil, and tables that SimpleTableSerializer
        // accepts; anything else throws LuaError. Because && binds tighter than ||, the cast to
        // LuaTable runs only when the value is one.
        if (!(returnValue.isnumber() || returnValue.isboolean() || returnValue.isstring() || returnValue.isnil() ||
                returnValue instanceof LuaTable && SimpleTableSerializer.isSimpleTable((LuaTable) returnValue)))
            throw new LuaError("Illegal type for non-det function result: " + returnValue.typename());
        this.returnValue = LuaUtil.serialize(returnValue);
    }

    /**
     * Takes text that is already serialized, as fromJSON reads it back, without checking it.
     */
    public NonDetEntry(String function, String returnValue) {
        this.function = function;
        this.returnValue = returnValue;
    }

    @Override
    public JSONObject toJSON() {
        return new JSONObject()
                .put("type", "NonDet")
                .put("function", function)
                .put("returnValue", returnValue);
    }

    public static NonDetEntry fromJSON(JSONObject json) {
        return new NonDetEntry(
                json.getString("function"),
                json.getString("returnValue"));
    }
}
