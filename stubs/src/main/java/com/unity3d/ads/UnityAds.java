/* Stand-in for the Unity Ads SDK: zones are ready once it was initialised with a game id. */
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class UnityAds {

    public enum FinishState {
        ERROR,
        SKIPPED,
        COMPLETED
    }

    public enum UnityAdsError {
        NOT_INITIALIZED,
        SHOW_ERROR
    }

    private static boolean initialized;
    private static boolean debugMode;
    private static IUnityAdsListener listener;

    public static String getVersion() {
        return "2.0.2-stand-in";
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static boolean getDebugMode() {
        return debugMode;
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener unityAdsListener) {
        initialized = gameId != null && !gameId.isEmpty();
        listener = unityAdsListener;
    }

    public static boolean isReady(String zoneId) {
        return initialized && zoneId != null && !zoneId.isEmpty();
    }

    /**
     * Plays a ready zone to its end, telling the listener given at initialize.
     */
    public static void show(Activity activity, final String zoneId) {
        if (!isReady(zoneId)) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onUnityAdsStart(zoneId);
                listener.onUnityAdsFinish(zoneId, FinishState.COMPLETED);
            }
        });
    }

    /**
     * Host and test hook: back to a process that never initialised Unity Ads.
     */
    public static void reset() {
        initialized = false;
        debugMode = false;
        listener = null;
    }
}
