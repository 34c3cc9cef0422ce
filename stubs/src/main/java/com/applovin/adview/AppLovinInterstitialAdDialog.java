/* Stand-in for the AppLovin SDK: shows the loaded interstitial. */
package com.applovin.adview;

import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdService;
import com.applovin.sdk.AppLovinErrorCodes;

/**
 * Unlike AppLovin's dialog, which loads an ad when shown, this shows only one already loaded
 * through AppLovinAdService, and never reports a click.
 */
public class AppLovinInterstitialAdDialog {

    private AppLovinAdLoadListener loadListener;
    private AppLovinAdDisplayListener displayListener;
    private AppLovinAdClickListener clickListener;

    public void setAdLoadListener(AppLovinAdLoadListener listener) {
        loadListener = listener;
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        displayListener = listener;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
        clickListener = listener;
    }

    /**
     * Displays the loaded interstitial, then hides it; with none loaded, there is no fill.
     */
    public void show() {
        final AppLovinAd ad = AppLovinAdService.takeReadyInterstitial();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ad == null) {
                    if (loadListener != null) loadListener.failedToReceiveAd(AppLovinErrorCodes.NO_FILL);
                    return;
                }
                if (displayListener != null) displayListener.adDisplayed(ad);
                if (displayListener != null) displayListener.adHidden(ad);
            }
        });
    }
}
