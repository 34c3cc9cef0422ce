/* Stand-in for the host SDK: an interstitial handed to a callback that takes ads. */
package com.fyber.ads.interstitials;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.fyber.ads.Ad;

import java.util.Map;

public class InterstitialAd extends Ad {

    public InterstitialAd(String placementId, Map<String, String> parameters) {
        super(placementId, parameters);
    }

    /**
     * Shown, then closed by the user; an error without a live activity.
     */
    public void show(final Activity activity, final InterstitialAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!canShowIn(activity)) {
                    listener.onAdError(InterstitialAd.this, "No activity to show the interstitial in");
                    return;
                }
                listener.onAdShown(InterstitialAd.this);
                listener.onAdClosed(InterstitialAd.this, InterstitialAdCloseReason.ReasonUserClosedAd);
            }
        });
    }
}
