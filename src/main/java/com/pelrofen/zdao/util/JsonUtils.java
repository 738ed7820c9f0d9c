package com.pelrofen.zdao.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Null-safe reads from Gson trees.
 */
public class JsonUtils {

    /**
     * The member as a string; null when the object, the member or its value is missing or not a
     * primitive.
     */
    public static String getString(JsonObject json, String key) {
        if (json == null || key == null || !json.has(key)) {
            return null;
        }
        JsonElement element = json.get(key);
        if (element == null || !element.isJsonPrimitive()) {
            return null;
        }
        return element.getAsString();
    }
}
