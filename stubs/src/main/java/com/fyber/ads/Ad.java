/* Stand-in for the host SDK: an ad handed to a callback that takes ads. */
package com.fyber.ads;

import android.app.Activity;

import java.util.Map;

public abstract class Ad {

    private final String placementId;
    private final Map<String, String> parameters;

    protected Ad(String placementId, Map<String, String> parameters) {
        this.placementId = placementId;
        this.parameters = parameters;
    }

    public String getPlacementId() {
        return placementId;
    }

    public Map<String, String> getParameters() {
        return parameters;
    }

    protected static boolean canShowIn(Activity activity) {
        return activity != null && !activity.isFinishing();
    }
}
