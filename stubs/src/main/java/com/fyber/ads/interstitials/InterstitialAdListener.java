/* Stand-in for the host SDK: hears a shown interstitial. */
package com.fyber.ads.interstitials;

public interface InterstitialAdListener {

    void onAdShown(InterstitialAd ad);

    void onAdClicked(InterstitialAd ad);

    void onAdClosed(InterstitialAd ad, InterstitialAdCloseReason reason);

    void onAdError(InterstitialAd ad, String error);
}
