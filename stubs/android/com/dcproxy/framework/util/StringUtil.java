package com.dcproxy.framework.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the platform framework's string helper (com.dcproxy, not available here).
 */
public class StringUtil {
    /**
     * An empty object when the text is not JSON.
     */
    public static JSONObject toJSON(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }
}
