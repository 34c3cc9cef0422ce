/*
 * Interstitial adapter for Chartboost's default interstitial location. checkForAds caches an ad
 * there, and show plays it only if Chartboost reports one cached, otherwise raising an
 * interstitial error. The public fyber* methods let code outside the class feed Chartboost's load
 * and display events into the base class's availability and lifecycle notifications.
 */
package com.fyber.mediation.chartboost.interstitial;

import android.app.Activity;
import android.content.Context;

import com.chartboost.sdk.Chartboost;
import com.fyber.ads.interstitials.mediation.InterstitialMediationAdapter;
import com.fyber.mediation.chartboost.ChartboostMediationAdapter;
import com.fyber.utils.FyberLogger;

public class ChartboostInterstitialMediationAdapter extends InterstitialMediationAdapter<ChartboostMediationAdapter> {

    /** Logger tag */
    private static final String TAG = ChartboostInterstitialMediationAdapter.class.getSimpleName();

    /**
     * Constructor for Chartboost
     */
    public ChartboostInterstitialMediationAdapter(ChartboostMediationAdapter mediationAdapter) {
        super(mediationAdapter);
    }

    /**
     * Implementation of the chartboost interstitial check
     */
    public void checkForInterstitial() {
        // The location must match the one used in show.
        Chartboost.cacheInterstitial(ChartboostMediationAdapter.LOCATION_INTERSTITIAL_DEFAULT);
    }

    @Override
    protected void checkForAds(Context context) {
        checkForInterstitial();
    }

    @Override
    protected void show(Activity activity) {
        // hasInterstitial decides the branch at the moment of showing; the adapter keeps no
        // availability flag of its own.
        if (Chartboost.hasInterstitial(ChartboostMediationAdapter.LOCATION_INTERSTITIAL_DEFAULT)) {
            Chartboost.showInterstitial(ChartboostMediationAdapter.LOCATION_INTERSTITIAL_DEFAULT);
        } else {
            // With nothing cached, report an error instead of showing.
            FyberLogger.w(TAG, "No interstitial has been cached yet.");
            interstitialError("Ad has not been cached yet.");
        }
    }

    /**
     * Each fyber* method forwards one event unchanged to its base-class counterpart and keeps no
     * state, so the caller decides when and in what order they fire.
     */
    public void fyberSetAdAvailable() {
        setAdAvailable();
    }

    public void fyberSetAdUnavailable() {
        setAdNotAvailable();
    }

    public void fyberSetAdError(String message) {
        setAdError(message);
    }

    public void fyberInterstitialShown() {
        interstitialShown();
    }

    public void fyberInterstitialClicked() {
        interstitialClicked();
    }

    public void fyberInterstitialClosed() {
        interstitialClosed();
    }
}
