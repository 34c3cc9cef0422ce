/* Stand-in for the AdColony SDK: ads fill only in the zones it was configured with. */
package com.adcolony.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AdColony {

    private static AdColonyAppOptions appOptions;
    private static List<String> zoneIds = Collections.emptyList();
    private static final Set<String> rewardedZoneIds = new HashSet<String>();
    private static AdColonyRewardListener rewardListener;
    private static AdColonyAdOptions lastAdOptions;

    public static boolean configure(Activity activity, AdColonyAppOptions options, String appId, String... zones) {
        appOptions = options;
        zoneIds = Arrays.asList(zones);
        return true;
    }

    public static AdColonyAppOptions getAppOptions() {
        return appOptions;
    }

    /**
     * The zones of the last configure, in its order.
     */
    public static List<String> getZoneIds() {
        return zoneIds;
    }

    /**
     * Host and test hook standing in for AdColony's dashboard: the zones whose ads reward.
     */
    public static void setRewardedZones(String... zones) {
        rewardedZoneIds.clear();
        rewardedZoneIds.addAll(Arrays.asList(zones));
    }

    static boolean isRewarded(String zoneId) {
        return rewardedZoneIds.contains(zoneId);
    }

    public static void setRewardListener(AdColonyRewardListener listener) {
        rewardListener = listener;
    }

    static AdColonyRewardListener getRewardListener() {
        return rewardListener;
    }

    public static void requestInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        requestInterstitial(zoneId, listener, new AdColonyAdOptions());
    }

    /**
     * Fills on the main thread when the zone was configured, else reports it not filled.
     */
    public static void requestInterstitial(final String zoneId, final AdColonyInterstitialListener listener,
                                           final AdColonyAdOptions options) {
        lastAdOptions = options;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (zoneIds.contains(zoneId)) {
                    listener.onRequestFilled(new AdColonyInterstitial(zoneId, listener));
                } else {
                    listener.onRequestNotFilled(new AdColonyZone(zoneId));
                }
            }
        });
    }

    /**
     * The options of the last request.
     */
    public static AdColonyAdOptions getLastAdOptions() {
        return lastAdOptions;
    }
}
