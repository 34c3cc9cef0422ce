/* Stand-in for the host SDK: sends a report to the report server. */
package com.fyber.reporters;

import android.content.Context;

import com.fyber.AdServer;

import java.util.HashMap;
import java.util.Map;

public abstract class Reporter {

    protected final String appId;
    private final Map<String, String> parameters = new HashMap<String, String>();

    protected Reporter(String appId) {
        if (appId == null || appId.isEmpty()) {
            throw new IllegalArgumentException("App id is mandatory");
        }
        this.appId = appId;
    }

    public Reporter addParameters(Map<String, String> parameters) {
        this.parameters.putAll(parameters);
        return this;
    }

    protected abstract String describe();

    public void report(Context context) {
        AdServer.report(describe() + " " + parameters);
    }
}
