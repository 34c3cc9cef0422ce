/*
 * Relays interstitial ad outcomes to Unity as AdNativeMessage objects with the interstitial origin
 * and the id given at construction. Errors are sent with AdStarted false and the error text.
 * Closing sends the close reason's enum name as the status. Clicks and shown events are received
 * but send nothing.
 */
package com.fyber.unity.ads.interstitials;

import com.fyber.ads.interstitials.InterstitialAd;
import com.fyber.ads.interstitials.InterstitialAdCloseReason;
import com.fyber.ads.interstitials.InterstitialAdListener;
import com.fyber.unity.helpers.AdNativeMessage;
import com.fyber.unity.requesters.RequesterWrapper;

public class UnityInterstitialAdListener implements InterstitialAdListener {

    private static final String TAG = "UnityInterstitialAdListener";
    private final String id;

    public UnityInterstitialAdListener(String id) {
        this.id = id;
    }

    @Override
    public void onAdError(InterstitialAd interstitialAd, String errorMsg) {
        new AdNativeMessage(id, RequesterWrapper.INTERSTITIALS).isAdStarted(false)
                .withError(errorMsg)
                .send();
    }

    @Override
    public void onAdClicked(InterstitialAd interstitialAd) {
    }

    @Override
    public void onAdClosed(InterstitialAd ad, InterstitialAdCloseReason reason) {
        // isAdStarted is never set here, so it stays false and the payload carries Status with the
        // reason name.
        new AdNativeMessage(id, RequesterWrapper.INTERSTITIALS)
                .withStatus(reason.name())
                .send();
    }

    @Override
    public void onAdShown(InterstitialAd interstitialAd) {
    }
}
