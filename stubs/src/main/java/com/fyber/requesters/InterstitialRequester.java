/* Stand-in for the host SDK: requests an interstitial. */
package com.fyber.requesters;

import android.content.Context;
import android.content.Intent;

import com.fyber.AdServer;
import com.fyber.Fyber;
import com.fyber.ads.AdFormat;
import com.fyber.ads.interstitials.InterstitialAd;

/**
 * A callback that takes ads gets an InterstitialAd, any other an Intent.
 */
public class InterstitialRequester extends Requester<InterstitialRequester> {

    private InterstitialRequester(RequestCallback callback) {
        super(callback);
    }

    public static InterstitialRequester create(RequestCallback callback) {
        return new InterstitialRequester(callback);
    }

    @Override
    protected void answer(Context context, Fyber.Settings settings) {
        if (callback instanceof AdRequestCallback && AdServer.isFilled(AdFormat.INTERSTITIAL)) {
            ((AdRequestCallback) callback).onAdAvailable(new InterstitialAd(placementId, parameters(settings)));
            return;
        }
        Intent intent = answerWithIntent(context, settings, AdFormat.INTERSTITIAL);
        if (intent != null) {
            ((RequestCallback) callback).onAdAvailable(intent);
        }
    }
}
