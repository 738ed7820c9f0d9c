// Stand-in for the analytics module's parameter builder: key/value pairs into a JSONObject.
package com.pelrofen.logagent;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonBuilder {
    private final JSONObject json = new JSONObject();

    /** A null value leaves the key out. */
    public JsonBuilder add(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    public JSONObject get() {
        return json;
    }
}
