/*
 * Forwards banner ad callbacks to Unity. Each callback logs a debug line, then builds a
 * BannerAdNativeMessage tagged with the id given at construction. It sets the matching event and
 * sends the message at once. The BannerAd argument of each callback is ignored, so only the stored
 * id tells Unity which banner the event belongs to.
 */
package com.fyber.unity.ads.banners;

import com.fyber.ads.banners.BannerAd;
import com.fyber.ads.banners.BannerAdListener;
import com.fyber.unity.helpers.BannerAdNativeMessage;
import com.fyber.utils.FyberLogger;

public class UnityBannerAdListener implements BannerAdListener {

    private static final String TAG = "UnityBannerAdListener";
    private final String id;

    public UnityBannerAdListener(String id) {
        this.id = id;
    }


    @Override
    public void onAdError(BannerAd bannerAd, String error) {
        FyberLogger.d(TAG, "onAdError occurred for banner with error - " + error);
        // withError also sets the event to AD_ERROR_EVENT, so this path needs no withEvent call.
        new BannerAdNativeMessage(id).withError(error)
                .send();
    }

    @Override
    public void onAdLoaded(BannerAd bannerAd) {
        FyberLogger.d(TAG, "onAdLoaded occurred for banner");
        new BannerAdNativeMessage(id).withEvent(BannerAdNativeMessage.AD_LOADED_EVENT)
                .send();
    }

    @Override
    public void onAdClicked(BannerAd bannerAd) {
        FyberLogger.d(TAG, "onAdClicked occurred for banner");
        new BannerAdNativeMessage(id).withEvent(BannerAdNativeMessage.AD_CLICK_EVENT)
                .send();
    }

    @Override
    public void onAdLeftApplication(BannerAd bannerAd) {
        FyberLogger.d(TAG, "onAdLeftApplication occurred for banner");
        new BannerAdNativeMessage(id).withEvent(BannerAdNativeMessage.AD_LEFT_APP_EVENT)
                .send();
    }
}
