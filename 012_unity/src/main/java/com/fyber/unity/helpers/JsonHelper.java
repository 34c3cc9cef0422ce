/*
 * Reads a named nested JSON object into a String-to-String map. It drops the three keys listed in
 * RESTRICTED_KEYS. The one-argument overload reads the object named "parameters".
 */
package com.fyber.unity.helpers;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {

    private static final String PARAMETERS = "parameters";

    private static final List<String> RESTRICTED_KEYS = new LinkedList<String>();

    static {
        RESTRICTED_KEYS.add("plugin_version");
        RESTRICTED_KEYS.add("framework");
        RESTRICTED_KEYS.add("framework_version");
    }

    public static Map<String, String> getParameters(JSONObject json) throws JSONException {
        return getParameters(json, PARAMETERS);
    }

    public static Map<String, String> getParameters(JSONObject json, String name) throws JSONException {
        // A missing name gives an immutable empty map rather than null. A value that is present
        // but not an object makes getJSONObject throw JSONException.
        if (json.has(name)) {
            JSONObject params = json.getJSONObject(name);

            Map<String, String> map = new HashMap<String, String>(params.length());

            Iterator<String> paramsIter = params.keys();
            while (paramsIter.hasNext()) {
                String key = paramsIter.next();
                if(!restrictedKey(key)) {
                    // Values are read as text. For example, {"parameters":{"a":1,"framework":"x"}}
                    // yields {a="1"}.
                    map.put(key, params.getString(key));
                }
            }
            return map;
        } else
            return Collections.emptyMap();
    }

    private static boolean restrictedKey(String key) {
        return RESTRICTED_KEYS.contains(key);
    }
}
