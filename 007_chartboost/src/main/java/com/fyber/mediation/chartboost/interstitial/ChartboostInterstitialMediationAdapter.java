/*
 * Handles Chartboost interstitials for the mediation layer at one fixed location: a request caches
 * that location, and show plays it only when the SDK reports a cached ad. The outer adapter's
 * delegate calls the fyber* methods to pass SDK events on, and these map to the base class's
 * availability, shown, clicked, closed and error notifications.
 */
package com.fyber.mediation.chartboost.interstitial;

import android.app.Activity;
import android.content.Context;

import com.chartboost.sdk.Chartboost;
import com.fyber.ads.interstitials.mediation.InterstitialMediationAdapter;
import com.fyber.mediation.chartboost.ChartboostMediationAdapter;
import com.fyber.utils.FyberLogger;

/**
 * Implementation of {@link com.fyber.ads.interstitials.mediation.InterstitialMediationAdapter} in order to be able to mediate interstitial ads
 * with Chartboost
 */
public class ChartboostInterstitialMediationAdapter extends InterstitialMediationAdapter<ChartboostMediationAdapter> implements IFyberChartboostInterstitial {

    private static final String TAG = ChartboostInterstitialMediationAdapter.class.getSimpleName();

    /**
     * Constructor for ChartboostInterstitialMediationAdapter class
     *
     * @param mediationAdapter MediationAdapter instantiating current object
     */
    public ChartboostInterstitialMediationAdapter(ChartboostMediationAdapter mediationAdapter) {
        super(mediationAdapter);
    }

    /**
     * The flag is reset on each impression and set on each click, so impression, click, click
     * gives one interstitialClicked call.
     */
    private boolean mAdHasBeenClicked = false;

    //region SDK @Override
    @Override
    protected void checkForAds(Context context) {
        checkForInterstitial();
    }

    /**
     * Asks the SDK to cache the fixed location; the result arrives later through the delegate as
     * fyberSetAdAvailable or fyberFireValidationErrorEvent.
     */
    public void checkForInterstitial() {
        Chartboost.cacheInterstitial(ChartboostMediationAdapter.LOCATION_INTERSTITIAL_DEFAULT);
    }

    @Override
    protected void show(Activity parentActivity) {
        // If nothing is cached, this reports an ad error, not a show error, without calling
        // showInterstitial.
        if (Chartboost.hasInterstitial(ChartboostMediationAdapter.LOCATION_INTERSTITIAL_DEFAULT)) {
            Chartboost.showInterstitial(ChartboostMediationAdapter.LOCATION_INTERSTITIAL_DEFAULT);
        } else {
            FyberLogger.w(TAG, "Chartboost.hasInterstitial(" + ChartboostMediationAdapter.LOCATION_INTERSTITIAL_DEFAULT + ") returned `false`;");
            setAdError("Ad has not been cached yet.");
        }
    }

    @Override
    public void fyberSetAdAvailable() {
        setAdAvailable();
    }

    @Override
    public void fyberFireImpressionEvent() {
        interstitialShown();
        mAdHasBeenClicked = false;
    }

    /**
     * Show errors go to interstitialError, while validation errors go to setAdError, the same path
     * show uses when nothing is cached.
     */
    @Override
    public void fyberFireShowErrorEvent(String s) {
        interstitialError(s);
    }

    @Override
    public void fyberFireClickEvent() {
        if (!mAdHasBeenClicked) interstitialClicked();
        mAdHasBeenClicked = true;
    }

    @Override
    public void fyberFireCloseEvent() {
        interstitialClosed();
    }

    @Override
    public void fyberFireValidationErrorEvent(String s) {
        setAdError(s);
    }

    //endregion

}
