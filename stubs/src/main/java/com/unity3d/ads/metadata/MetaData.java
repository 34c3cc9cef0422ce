/* Stand-in for the Unity Ads SDK: values for Unity Ads, kept once committed. */
package com.unity3d.ads.metadata;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MetaData {

    private static final Map<String, Object> committed = new HashMap<String, Object>();

    private final String category;
    private final Map<String, Object> values = new HashMap<String, Object>();

    public MetaData(Context context, String category) {
        this.category = category;
    }

    protected void set(String key, Object value) {
        values.put(category + "." + key, value);
    }

    public void commit() {
        committed.putAll(values);
    }

    /**
     * The committed value under "category.key"; null when none was committed.
     */
    public static Object getCommitted(String key) {
        return committed.get(key);
    }
}
