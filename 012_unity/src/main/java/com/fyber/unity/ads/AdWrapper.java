package com.fyber.unity.ads;

import android.content.Intent;

import com.fyber.ads.Ad;
import com.fyber.ads.banners.BannerAd;
import com.fyber.ads.interstitials.InterstitialAd;
import com.fyber.unity.ads.banners.UnityBannerAdListener;
import com.fyber.unity.ads.interstitials.UnityInterstitialAdListener;
import com.fyber.unity.helpers.AdNativeMessage;
import com.fyber.unity.helpers.NativeMessage;
import com.fyber.utils.FyberLogger;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps what requests answered, an Intent per origin and an Ad per request id, until Unity shows
 * it. What was shown is no longer kept.
 */
public class AdWrapper {

    private static final String TAG = "AdWrapper";

    private static final String REQUEST_ID = "requestId";
    private static final String ORIGIN = "origin";

    private static final Map<Integer, Intent> intents = new HashMap<Integer, Intent>();
    private static final Map<String, Ad> ads = new HashMap<String, Ad>();

    public static void setIntent(int origin, Intent intent) {
        intents.put(origin, intent);
    }

    public static void setAd(String requestId, Ad ad) {
        ads.put(requestId, ad);
    }

    /**
     * Shows the Ad kept for "requestId", else starts the Intent kept for "origin". Unity hears
     * the ad's events under the request id, or an error when nothing is kept.
     */
    public static void show(String jsonString) {
        FyberLogger.d(TAG, "Json received from unity - " + jsonString);
        try {
            JSONObject json = new JSONObject(jsonString);
            String requestId = json.getString(REQUEST_ID);
            int origin = json.getInt(ORIGIN);

            Ad ad = ads.remove(requestId);
            if (ad instanceof InterstitialAd) {
                ((InterstitialAd) ad).show(UnityPlayer.currentActivity, new UnityInterstitialAdListener(requestId));
            } else if (ad instanceof BannerAd) {
                ((BannerAd) ad).display(UnityPlayer.currentActivity, new UnityBannerAdListener(requestId));
            } else if (intents.containsKey(origin)) {
                UnityPlayer.currentActivity.startActivity(intents.remove(origin));
                new AdNativeMessage(requestId, origin).isAdStarted(true).send();
            } else {
                new AdNativeMessage(requestId, origin).withError("No ad to show for request " + requestId).send();
            }
        } catch (JSONException e) {
            FyberLogger.e(TAG, e.getMessage(), e);
            NativeMessage.sendUnrecoverableError(e.getMessage(), null);
        }
    }
}
