/* Stand-in for the InMobi SDK: a full-screen ad, loaded once InMobi was initialised. */
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inmobi.sdk.InMobiSdk;

import java.util.Collections;
import java.util.Map;

public class InMobiInterstitial {

    public interface InterstitialAdListener {

        void onAdLoadSucceeded(InMobiInterstitial ad);

        void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status);

        void onAdDisplayed(InMobiInterstitial ad);

        void onAdDismissed(InMobiInterstitial ad);

        void onAdInteraction(InMobiInterstitial ad, Map<Object, Object> params);

        void onAdRewardActionCompleted(InMobiInterstitial ad, Map<Object, Object> rewards);

        void onUserLeftApplication(InMobiInterstitial ad);
    }

    public interface InterstitialAdListener2 extends InterstitialAdListener {

        void onAdReceived(InMobiInterstitial ad);

        void onAdWillDisplay(InMobiInterstitial ad);

        void onAdDisplayFailed(InMobiInterstitial ad);
    }

    private final InterstitialAdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Extras are dropped in this stub, whereas InMobi sends them with the ad request.
     */
    public void setExtras(Map<String, String> extras) {
    }

    public void load() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                InMobiAdRequestStatus failure = InMobiSdk.loadFailure();
                if (failure != null) {
                    listener.onAdLoadFailed(InMobiInterstitial.this, failure);
                    return;
                }
                if (listener instanceof InterstitialAdListener2) {
                    ((InterstitialAdListener2) listener).onAdReceived(InMobiInterstitial.this);
                }
                ready = true;
                listener.onAdLoadSucceeded(InMobiInterstitial.this);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Shows a ready ad: displayed, its reward, then dismissed.
     */
    public void show() {
        final boolean wasReady = ready;
        ready = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                InterstitialAdListener2 listener2 = listener instanceof InterstitialAdListener2
                        ? (InterstitialAdListener2) listener : null;
                if (!wasReady) {
                    if (listener2 != null) listener2.onAdDisplayFailed(InMobiInterstitial.this);
                    return;
                }
                if (listener2 != null) listener2.onAdWillDisplay(InMobiInterstitial.this);
                listener.onAdDisplayed(InMobiInterstitial.this);
                // This stub reports a reward, with an empty map, after every display, whereas
                // InMobi reports it only for rewarded placements and passes the reward's values.
                listener.onAdRewardActionCompleted(InMobiInterstitial.this, Collections.<Object, Object>emptyMap());
                listener.onAdDismissed(InMobiInterstitial.this);
            }
        });
    }
}
