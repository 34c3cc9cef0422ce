/* Stand-in for the AppLovin SDK: loads ads; a loaded interstitial waits to be shown. */
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

public class AppLovinAdService {

    public interface Loaded {
        void loaded(AppLovinAd ad);
    }

    private static AppLovinAd readyInterstitial;

    public void loadNextAd(AppLovinAdSize size, AppLovinAdLoadListener listener) {
        load(listener, new Loaded() {
            @Override
            public void loaded(AppLovinAd ad) {
                readyInterstitial = ad;
            }
        });
    }

    public static boolean hasReadyInterstitial() {
        return readyInterstitial != null;
    }

    /**
     * The loaded interstitial, which is shown now; null when none is ready.
     */
    public static AppLovinAd takeReadyInterstitial() {
        AppLovinAd ad = readyInterstitial;
        readyInterstitial = null;
        return ad;
    }

    /**
     * Loads on the main thread: an ad once the SDK is initialised, else an error.
     */
    public static void load(final AppLovinAdLoadListener listener, final Loaded loaded) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!AppLovinSdk.isInitialized()) {
                    listener.failedToReceiveAd(AppLovinErrorCodes.SDK_NOT_INITIALIZED);
                    return;
                }
                AppLovinAd ad = new AppLovinAd();
                loaded.loaded(ad);
                listener.adReceived(ad);
            }
        });
    }
}
