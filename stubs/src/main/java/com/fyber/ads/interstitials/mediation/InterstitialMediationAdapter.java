/* Stand-in for the host SDK (mediation API 5): the base of interstitial sub-adapters. */
package com.fyber.ads.interstitials.mediation;

import android.app.Activity;
import android.content.Context;

import com.fyber.mediation.EventSource;
import com.fyber.mediation.MediationAdapter;

import java.util.Collections;
import java.util.Map;

public abstract class InterstitialMediationAdapter<V extends MediationAdapter> extends EventSource {

    protected final V adapter;
    private Map<String, String> contextData = Collections.emptyMap();

    public InterstitialMediationAdapter(V adapter) {
        this.adapter = adapter;
    }

    protected abstract void checkForAds(Context context);

    protected abstract void show(Activity activity);

    /**
     * Host side: asks for an ad, with the request's context data (such as "tpn_placement_id").
     */
    public void requestAd(Context context, Map<String, String> contextData) {
        this.contextData = contextData == null ? Collections.<String, String>emptyMap() : contextData;
        checkForAds(context);
    }

    /**
     * Host side: shows the ad.
     */
    public void showAd(Activity activity) {
        show(activity);
    }

    /**
     * The current request's context data; empty before one.
     */
    protected Map<String, String> getContextData() {
        return contextData;
    }

    protected void setAdAvailable() {
        fire("available", null);
    }

    protected void setAdNotAvailable() {
        fire("notAvailable", null);
    }

    protected void setAdError(String message) {
        fire("error", message);
    }

    protected void interstitialShown() {
        fire("shown", null);
    }

    protected void interstitialClicked() {
        fire("clicked", null);
    }

    protected void interstitialClosed() {
        fire("closed", null);
    }

    protected void interstitialError(String message) {
        fire("showError", message);
    }
}
