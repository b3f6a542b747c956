package com.quabeno.android.utils;

import org.json.JSONObject;

/**
 * Reads JSON values the way the models want them.
 */
public class JSONUtils {

    /**
     * The value as a string, or null when the key is missing or holds JSON null (optString would
     * give "" or "null" there). Numbers and booleans come back as their text.
     */
    public static String getString(JSONObject object, String name) {
        // isNull is true for both a missing key and JSON null, so neither reaches optString.
        if (object.isNull(name)) {
            return null;
        }
        return object.optString(name, null);
    }
}
