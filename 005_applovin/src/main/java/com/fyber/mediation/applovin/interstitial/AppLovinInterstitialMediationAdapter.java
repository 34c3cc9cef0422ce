/*
 * Bridges AppLovin interstitial callbacks to Fyber's interstitial lifecycle, acting itself as the
 * load, display and click listener. checkForAds reports availability at once when AppLovin already
 * holds a ready ad; otherwise it requests one, and adReceived or failedToReceiveAd later report
 * the outcome. show builds a fresh ad dialog wired to this object, whose display, hide and click
 * callbacks become shown, closed and clicked events.
 */
package com.fyber.mediation.applovin.interstitial;

import android.app.Activity;
import android.content.Context;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinErrorCodes;
import com.applovin.sdk.AppLovinSdk;
import com.fyber.ads.interstitials.mediation.InterstitialMediationAdapter;
import com.fyber.mediation.applovin.AppLovinMediationAdapter;
import com.fyber.utils.FyberLogger;

import java.lang.ref.WeakReference;

/**
 * AppLovin implementation for Interstitials
 */
public class AppLovinInterstitialMediationAdapter
        extends InterstitialMediationAdapter<AppLovinMediationAdapter>
        implements AppLovinAdLoadListener, AppLovinAdDisplayListener, AppLovinAdClickListener {
    public static final String TAG = AppLovinInterstitialMediationAdapter.class.getSimpleName();

    /**
     * Held weakly so this adapter does not keep the activity from being collected; checkForAds
     * reports an error once it is gone.
     */
    private final WeakReference<Activity> activityReference;
    private AppLovinSdk appLovinSdk;

    public AppLovinInterstitialMediationAdapter(AppLovinMediationAdapter mediationAdapter,
                                                Activity activity,
                                                AppLovinSdk appLovinSdk) {
        super(mediationAdapter);
        this.activityReference = new WeakReference<Activity>(activity);
        this.appLovinSdk = appLovinSdk;
    }

    @Override
    public void show(Activity activity) {
        // A new dialog is created for each show call, using the activity passed in rather than the
        // stored one. All three listeners must be set before show() so that this object receives
        // the dialog's events.
        AppLovinInterstitialAdDialog interstitialAdDialog = AppLovinInterstitialAd.create(appLovinSdk, activity);
        interstitialAdDialog.setAdLoadListener(this);
        interstitialAdDialog.setAdDisplayListener(this);
        interstitialAdDialog.setAdClickListener(this);
        interstitialAdDialog.show();
    }

    @Override
    protected void checkForAds(Context context) {
        final Activity activity = activityReference.get();
        if (activity != null) {
            // An ad that is already ready needs no new request, so availability is reported
            // directly.
            if (AppLovinInterstitialAd.isAdReadyToDisplay(activity)) {
                setAdAvailable();
            } else {
                // This object receives the result through adReceived or failedToReceiveAd.
                appLovinSdk.getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, this);
            }
        } else {
            interstitialError("The activity reference is null");
        }
    }

    @Override
    public void adReceived(AppLovinAd appLovinAd) {
        FyberLogger.d(TAG, "AppLovin adReceived");
        setAdAvailable();
    }

    @Override
    public void failedToReceiveAd(int errorCode) {
        // No fill is a normal outcome and is reported as not available; any other code becomes an
        // error whose message includes the number.
        if (errorCode == AppLovinErrorCodes.NO_FILL) {
            FyberLogger.d(TAG, "AppLovin failedToReceiveAd: No Fill");
            setAdNotAvailable();
        } else {
            setAdError("AppLovin failedToReceiveAd with errorCode " + errorCode);
        }
    }

    @Override
    public void adDisplayed(AppLovinAd ad) {
        FyberLogger.d(TAG, "AppLovin adDisplayed");
        interstitialShown();
    }

    @Override
    public void adHidden(AppLovinAd ad) {
        FyberLogger.d(TAG, "AppLovin adHidden");
        interstitialClosed();
    }

    @Override
    public void adClicked(AppLovinAd ad) {
        FyberLogger.d(TAG, "AppLovin adClicked");
        interstitialClicked();
    }
}
