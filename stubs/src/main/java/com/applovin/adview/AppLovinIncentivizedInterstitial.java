/* Stand-in for the AppLovin SDK: a rewarded interstitial, preloaded, then shown once. */
package com.applovin.adview;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdService;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

import java.util.Collections;

/**
 * Showing always reports a full view and a verified reward with an empty response, and the user
 * identifier is dropped, where AppLovin's outcome depends on the viewer and its server.
 */
public class AppLovinIncentivizedInterstitial {

    private AppLovinAd readyAd;

    public static AppLovinIncentivizedInterstitial create(Context context) {
        return new AppLovinIncentivizedInterstitial();
    }

    public void setUserIdentifier(String userIdentifier) {
    }

    public void preload(AppLovinAdLoadListener listener) {
        AppLovinAdService.load(listener, new AppLovinAdService.Loaded() {
            @Override
            public void loaded(AppLovinAd ad) {
                readyAd = ad;
            }
        });
    }

    public boolean isAdReadyToDisplay() {
        return readyAd != null;
    }

    /**
     * Shows the preloaded ad: displayed, playback began, the verified reward, playback ended, hidden.
     */
    public void show(Activity activity, final AppLovinAdRewardListener rewardListener,
                     final AppLovinAdVideoPlaybackListener playbackListener,
                     final AppLovinAdDisplayListener displayListener) {
        final AppLovinAd ad = readyAd;
        readyAd = null;
        if (ad == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                displayListener.adDisplayed(ad);
                playbackListener.videoPlaybackBegan(ad);
                rewardListener.userRewardVerified(ad, Collections.<String, String>emptyMap());
                playbackListener.videoPlaybackEnded(ad, 100, true);
                displayListener.adHidden(ad);
            }
        });
    }
}
