/* Stand-in for the AdColony SDK: a filled ad; it expires once shown. */
package com.adcolony.sdk;

import android.os.Handler;
import android.os.Looper;

public class AdColonyInterstitial {

    private final String zoneId;
    private final AdColonyInterstitialListener listener;
    private boolean expired;

    AdColonyInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        this.zoneId = zoneId;
        this.listener = listener;
    }

    public boolean isExpired() {
        return expired;
    }

    /**
     * Opened, tapped once by the viewer, rewarded in a rewarded zone, then closed.
     */
    public boolean show() {
        if (expired) return false;
        expired = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onOpened(AdColonyInterstitial.this);
                listener.onClicked(AdColonyInterstitial.this);
                AdColonyRewardListener rewardListener = AdColony.getRewardListener();
                if (rewardListener != null && AdColony.isRewarded(zoneId)) {
                    rewardListener.onReward(new AdColonyReward(true));
                }
                listener.onClosed(AdColonyInterstitial.this);
            }
        });
        return true;
    }
}
