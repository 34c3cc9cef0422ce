/* Stand-in for the Chartboost SDK: nothing caches before it was started with an app id and
   signature and its session started; a cached ad stays until it is shown. */
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

/**
 * Every cache succeeds once the session has started, and every show runs its whole sequence at
 * once; Chartboost itself can fail a load for want of an ad or a network and reports taps, while
 * here no click is ever reported.
 */
public class Chartboost {

    public enum CBMediation {
        CBMediationFyber
    }

    /**
     * The reward of one completed video.
     */
    private static final int VIDEO_REWARD = 1;

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static boolean started;
    private static boolean sessionStarted;
    private static ChartboostDelegate delegate = new ChartboostDelegate() { };
    /**
     * Stored only: a shown ad is not cached again here, unlike Chartboost's auto-caching, which
     * fetches a new one.
     */
    private static boolean autoCacheAds;
    private static CBLogging.Level loggingLevel = CBLogging.Level.INTEGRATION;
    private static String customId;
    private static final Set<String> cachedInterstitials = new HashSet<String>();
    private static final Set<String> cachedVideos = new HashSet<String>();

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        started = appId != null && !appId.isEmpty() && appSignature != null && !appSignature.isEmpty();
    }

    public static void onCreate(Activity activity) {
    }

    /**
     * Starts the session of a started SDK; the delegate then hears didInitialize.
     */
    public static void onStart(Activity activity) {
        if (!started || sessionStarted) return;
        sessionStarted = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                delegate.didInitialize();
            }
        });
    }

    public static void onResume(Activity activity) {
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static void setAutoCacheAds(boolean autoCache) {
        autoCacheAds = autoCache;
    }

    public static boolean getAutoCacheAds() {
        return autoCacheAds;
    }

    public static void setShouldPrefetchVideoContent(boolean prefetch) {
    }

    public static void setMediation(CBMediation mediation, String version) {
    }

    public static void setLoggingLevel(CBLogging.Level level) {
        loggingLevel = level;
    }

    public static CBLogging.Level getLoggingLevel() {
        return loggingLevel;
    }

    public static void setCustomId(String id) {
        customId = id;
    }

    public static String getCustomId() {
        return customId;
    }

    public static void cacheInterstitial(final String location) {
        final boolean canCache = sessionStarted;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!canCache) {
                    delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.SESSION_NOT_STARTED);
                } else if (delegate.shouldRequestInterstitial(location)) {
                    cachedInterstitials.add(location);
                    delegate.didCacheInterstitial(location);
                }
            }
        });
    }

    public static boolean hasInterstitial(String location) {
        return cachedInterstitials.contains(location);
    }

    /**
     * Displays a cached interstitial, which the user then dismisses and closes.
     */
    public static void showInterstitial(final String location) {
        if (!cachedInterstitials.contains(location) || !delegate.shouldDisplayInterstitial(location)) return;
        cachedInterstitials.remove(location);
        handler.post(new Runnable() {
            @Override
            public void run() {
                delegate.didDisplayInterstitial(location);
                delegate.didDismissInterstitial(location);
                delegate.didCloseInterstitial(location);
            }
        });
    }

    public static void cacheRewardedVideo(final String location) {
        final boolean canCache = sessionStarted;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!canCache) {
                    delegate.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.SESSION_NOT_STARTED);
                } else {
                    cachedVideos.add(location);
                    delegate.didCacheRewardedVideo(location);
                }
            }
        });
    }

    public static boolean hasRewardedVideo(String location) {
        return cachedVideos.contains(location);
    }

    /**
     * Plays a cached video to its end, with its reward; the user then dismisses and closes it.
     */
    public static void showRewardedVideo(final String location) {
        if (!cachedVideos.contains(location) || !delegate.shouldDisplayRewardedVideo(location)) return;
        cachedVideos.remove(location);
        handler.post(new Runnable() {
            @Override
            public void run() {
                delegate.willDisplayVideo(location);
                delegate.didDisplayRewardedVideo(location);
                // Always a fixed reward of one, where Chartboost pays the amount set for the app.
                delegate.didCompleteRewardedVideo(location, VIDEO_REWARD);
                delegate.didDismissRewardedVideo(location);
                delegate.didCloseRewardedVideo(location);
            }
        });
    }

    /**
     * Host and test hook: back to a process that never started Chartboost.
     */
    public static void reset() {
        started = false;
        sessionStarted = false;
        delegate = new ChartboostDelegate() { };
        autoCacheAds = false;
        loggingLevel = CBLogging.Level.INTEGRATION;
        customId = null;
        cachedInterstitials.clear();
        cachedVideos.clear();
    }
}
