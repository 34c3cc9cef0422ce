/*
 * Starts the Chartboost SDK from mediation configuration and bridges its callbacks to two
 * sub-adapters, one for interstitials and one for rewarded videos. startAdapter checks that the
 * app id and signature are present and reads the two caching flags. It then posts the SDK setup to
 * the main thread, so it returns before the sub-adapters exist. The inner delegate shares the
 * sub-adapter fields and caching flags with the outer class. Once the SDK reports initialization,
 * the delegate waits a fixed delay and precaches each ad type whose flag is set; later load,
 * display, click, close and completion callbacks become calls on the matching sub-adapter.
 */
package com.fyber.mediation.chartboost;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;
import com.fyber.Fyber;
import com.fyber.mediation.MediationAdapter;
import com.fyber.mediation.annotations.AdapterDefinition;
import com.fyber.mediation.chartboost.interstitial.ChartboostInterstitialMediationAdapter;
import com.fyber.mediation.chartboost.rv.ChartboostVideoMediationAdapter;
import com.fyber.utils.FyberLogger;
import com.fyber.utils.StringUtils;

import java.util.Map;
import java.util.Set;

/**
 * Implementation of {@link MediationAdapter} to mediate with Chartboost SDK
 */
@AdapterDefinition(apiVersion = 3, name = ChartboostMediationAdapter.ADAPTER_NAME, version = ChartboostMediationAdapter.ADAPTER_VERSION)
public class ChartboostMediationAdapter extends MediationAdapter {

    public static final String TAG = ChartboostMediationAdapter.class.getSimpleName();

    /**
     * Both name and version feed the AdapterDefinition annotation and are also what getName and
     * getVersion return.
     */
    public static final String ADAPTER_NAME = "Chartboost";
    public static final String ADAPTER_VERSION = "6.4.1-r1";

    /**
     * Both values are read in startAdapter and must be non-empty strings, or the adapter refuses
     * to start.
     */
    public static final String APP_ID_KEY = "AppId";
    public static final String APP_SIGNATURE_KEY = "AppSignature";
    /**
     * If provided with the name of one of the Chartboost logging levels, will set that level to the SDK (defaults to ALL if missing or invalid)
     */
    public static final String LOG_LEVEL_KEY = "LogLevel";
    public static final String AUTOCACHE_ENABLED_KEY = "AutocacheEnabled";
    /**
     * Whether rewarded videos should be precached (true/false, defaults to true)
     */
    public static final String RV_CACHE_KEY = "CacheRewardedVideo";
    /**
     * Whether interstitials should be precached (true/false, defaults to true)
     */
    public static final String INT_CACHE_KEY = "CacheInterstitials";

    /**
     * Chartboost location used for interstitials.
     */
    public static final String LOCATION_INTERSTITIAL_DEFAULT = "fyber_interstitial";
    /**
     * Chartboost location used for rewarded videos.
     */
    public static final String LOCATION_REWARDED_VIDEO_DEFAULT = "fyber_rewarded_video";

    /**
     * Stored from the map passed to startAdapter before the required keys are checked, so it is
     * set even when starting returns false.
     */
    private Map<String, Object> configs;

    // Mediation sub-adapter references
    private ChartboostVideoMediationAdapter mVideoMediationAdapter;
    /**
     * Both sub-adapter fields stay null until the posted setup runs on the main thread; the
     * getters and the delegate's precache step read them from there.
     */
    private ChartboostInterstitialMediationAdapter mInterstitialMediationAdapter;

    /**
     * Each flag defaults to true when its key is missing and is set synchronously in startAdapter,
     * before the setup is posted, so the posted code and the delegate read values already in
     * place.
     */
    private boolean mCacheInterstitials;
    private boolean mCacheRewardedVideo;

    /**
     * Bound to the main looper and used for both the SDK setup and the delayed precache, so those
     * steps run on the main thread whatever thread calls startAdapter.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Returns false when the app id or signature is null or empty; otherwise it returns true at
     * once while the SDK setup runs later, so a true result does not mean Chartboost is
     * initialized yet.
     */
    @Override
    public boolean startAdapter(final Activity activity, final Map<String, Object> configs) {
        FyberLogger.i(TAG, "Starting Chartboost adapter.");
        this.configs = configs;

        final String appId = getConfiguration(configs, APP_ID_KEY, String.class);
        final String appSignature = getConfiguration(configs, APP_SIGNATURE_KEY, String.class);

        if (StringUtils.nullOrEmpty(appId)) {
            FyberLogger.w(TAG, "Chartboost App ID is missing. Adapter won't start.");
            return false;
        }

        if (StringUtils.nullOrEmpty(appSignature)) {
            FyberLogger.w(TAG, "Chartboost App Signature is missing. Adapter won't start.");
            return false;
        }

        // A missing key gives Boolean.TRUE, so both ad types precache unless the configuration
        // sets false.
        mCacheRewardedVideo = getConfiguration(configs, RV_CACHE_KEY, Boolean.TRUE, Boolean.class);
        mCacheInterstitials = getConfiguration(configs, INT_CACHE_KEY, Boolean.TRUE, Boolean.class);

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Auto-caching is enabled for the whole SDK when either flag is true; for example,
                // CacheInterstitials false with CacheRewardedVideo true still turns it on.
                Chartboost.setAutoCacheAds(mCacheInterstitials || mCacheRewardedVideo);

                // Instantiate ad Mediation adapters
                mInterstitialMediationAdapter = new ChartboostInterstitialMediationAdapter(ChartboostMediationAdapter.this);
                mVideoMediationAdapter = new ChartboostVideoMediationAdapter(ChartboostMediationAdapter.this);

                // Configure Chartboost SDK
                Chartboost.startWithAppId(activity, appId, appSignature);
                // The SDK receives lifecycle calls for the activity passed to startAdapter, in
                // create, start, resume order, right after startWithAppId.
                Chartboost.onCreate(activity);
                // The delegate is registered only after both sub-adapters are created, because its
                // callbacks call into them.
                Chartboost.setDelegate(new FyberChartboostDelegate());

                Chartboost.onStart(activity);
                Chartboost.onResume(activity);

                // Tell Chartboost we are using Fyber as mediation platform
                Chartboost.setMediation(Chartboost.CBMediation.CBMediationFyber, Fyber.RELEASE_VERSION_STRING);

                // The value must match a CBLogging.Level constant name exactly, since Enum.valueOf
                // is case-sensitive. A missing key gives null, and valueOf throws
                // NullPointerException; an unknown or differently cased name throws
                // IllegalArgumentException. Both cases fall back to ALL.
                String logLevel = MediationAdapter.getConfiguration(configs, LOG_LEVEL_KEY, String.class);
                CBLogging.Level lvl;
                try {
                    lvl = CBLogging.Level.valueOf(logLevel);
                } catch (IllegalArgumentException | NullPointerException ex) {
                    FyberLogger.i(TAG, "No or not proper value has been passed to '" + LOG_LEVEL_KEY + "' setting key, setting ALL by default.");
                    lvl = CBLogging.Level.ALL;
                }
                Chartboost.setLoggingLevel(lvl);

                Chartboost.setCustomId(getUserId());

            }
        });

        return true;
    }

    @Override
    public String getName() {
        return ADAPTER_NAME;
    }

    @Override
    public String getVersion() {
        return ADAPTER_VERSION;
    }

    @Override
    protected Set<?> getListeners() {
        return null;
    }

    /**
     * @return Null if adapter has not been started or proper
     * sub-adapter cannot be instantiated for any reason.
     */
    @Override
    public ChartboostVideoMediationAdapter getVideoMediationAdapter() {
        // Logs an error but still returns null, for example when called before the posted setup
        // has run.
        if (mVideoMediationAdapter == null) {
            FyberLogger.e(TAG, "RV adapter is null");
        }
        return mVideoMediationAdapter;
    }

    /**
     * @return Null if adapter has not been started or proper
     * sub-adapter cannot be instantiated for any reason.
     */
    @Override
    public ChartboostInterstitialMediationAdapter getInterstitialMediationAdapter() {
        if (mInterstitialMediationAdapter == null) {
            FyberLogger.e(TAG, "Interstitial adapter is null");
        }
        return mInterstitialMediationAdapter;
    }

    /**
     * Both flags are read by the delegate's precache step and keep the values set in startAdapter.
     */
    public boolean shouldCacheInterstitials() {
        return mCacheInterstitials;
    }

    public boolean shouldCacheRewardedVideo() {
        return mCacheRewardedVideo;
    }

    /**
     * Delegate receiving the Chartboost SDK callbacks; each callback is logged through
     * {@link FyberLogger#w(String, String)} with the tag {@code FyberChartboostDelegate}
     * and forwarded to the interstitial and rewarded video sub-adapters where needed.
     */
    public class FyberChartboostDelegate extends ChartboostDelegate {

        /**
         * Shadows the outer TAG, so every log line in the delegate uses this tag, including the
         * direct FyberLogger calls.
         */
        private final String TAG = "FyberChartboostDelegate";

        /**
         * Delay in milliseconds after initialization before asking the SDK to precache ads.
         */
        private static final int DELAY = 1500;

        /**
         * Precaching waits DELAY ms on the main handler after initialization. Each sub-adapter is
         * skipped when it is still null or its caching flag is false; for example,
         * CacheInterstitials false precaches only the video.
         */
        @Override
        public void didInitialize() {
            logMessage("CB did initialize, delaying call for ads for " + DELAY + " ms...");

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // prefetch
                    if (mVideoMediationAdapter != null && shouldCacheRewardedVideo()) {
                        logMessage("Precaching rewarded video...");
                        mVideoMediationAdapter.checkForVideo();
                    }

                    if (mInterstitialMediationAdapter != null && shouldCacheInterstitials()) {
                        logMessage("Precaching interstitial ad...");
                        mInterstitialMediationAdapter.checkForInterstitial();
                    }
                }
            }, DELAY);

        }

        /**
         * Like the other should* overrides, it returns the base delegate's answer unchanged and
         * only logs it.
         */
        @Override
        public boolean shouldRequestInterstitial(String location) {
            boolean isShouldRequest = super.shouldRequestInterstitial(location);
            logMessage("Should we request for an interstitial? " + isShouldRequest);
            return isShouldRequest;
        }

        @Override
        public boolean shouldDisplayInterstitial(String location) {
            boolean isShouldDisplay = super.shouldDisplayInterstitial(location);
            logMessage("Should we display an interstitial? " + isShouldDisplay);
            return isShouldDisplay;
        }

        /**
         * Marks the interstitial available in the mediation layer after the base delegate has
         * handled the cache event.
         */
        @Override
        public void didCacheInterstitial(String location) {
            super.didCacheInterstitial(location);
            logMessage("Interstitial has been cached.");
            mInterstitialMediationAdapter.fyberSetAdAvailable();
        }

        /**
         * NO_AD_FOUND and INTERNET_UNAVAILABLE are only logged as warnings and send no event,
         * leaving the sub-adapter's state untouched. Any other error code is logged at error level
         * and becomes an ad error through fyberFireValidationErrorEvent with the error's string
         * form.
         */
        @Override
        public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
            logMessage("Interstitial load failed.");
            super.didFailToLoadInterstitial(location, error);
            if (error.equals(CBError.CBImpressionError.NO_AD_FOUND) || error.equals(CBError.CBImpressionError.INTERNET_UNAVAILABLE)) {
                FyberLogger.w(TAG, "Location: " + location);
                FyberLogger.w(TAG, "Error: " + error);
            } else {
                FyberLogger.e(TAG, "Location: " + location);
                FyberLogger.e(TAG, "Error: " + error);
                // any other error is reported as a validation error
                mInterstitialMediationAdapter.fyberFireValidationErrorEvent(error.toString());
            }
        }

        /**
         * Dismissal sends no mediation event; only didCloseInterstitial fires the close event.
         */
        @Override
        public void didDismissInterstitial(String location) {
            logMessage("Interstitial has been dismissed.");
            super.didDismissInterstitial(location);
        }

        @Override
        public void didCloseInterstitial(String location) {
            logMessage("Interstitial has been closed.");
            super.didCloseInterstitial(location);
            mInterstitialMediationAdapter.fyberFireCloseEvent();
        }

        /**
         * Every click callback is forwarded, and the sub-adapter reduces repeated clicks on one
         * impression to a single clicked event.
         */
        @Override
        public void didClickInterstitial(String location) {
            logMessage("Interstitial has been clicked.");
            super.didClickInterstitial(location);
            mInterstitialMediationAdapter.fyberFireClickEvent();
        }

        /**
         * The impression event also resets the sub-adapter's click flag, so the next displayed ad
         * can report its own click.
         */
        @Override
        public void didDisplayInterstitial(String location) {
            logMessage("Interstitial has been displayed.");
            super.didDisplayInterstitial(location);
            mInterstitialMediationAdapter.fyberFireImpressionEvent();
        }

        /**
         * Click-recording failures are only logged, and no sub-adapter is notified.
         */
        @Override
        public void didFailToRecordClick(final String uri, CBError.CBClickError error) {
            logMessage("Click failed to be recorded.");
            FyberLogger.e(TAG, "URI: " + uri);
            FyberLogger.e(TAG, "Error: " + error);
            super.didFailToRecordClick(uri, error);
        }

        @Override
        public void didPauseClickForConfirmation() {
            logMessage("didPauseClickForConfirmation() has been invoked");
            super.didPauseClickForConfirmation();
        }

        @Override
        public boolean shouldDisplayRewardedVideo(String location) {
            boolean isShouldDisplay = super.shouldDisplayRewardedVideo(location);
            logMessage("Should we display RV? " + isShouldDisplay);
            return isShouldDisplay;
        }

        /**
         * Unlike interstitials, caching a rewarded video is only logged here and does not notify
         * the video sub-adapter.
         */
        @Override
        public void didCacheRewardedVideo(String location) {
            logMessage("RV has been cached");
            super.didCacheRewardedVideo(location);
        }

        /**
         * Every rewarded video load failure, whatever the error, notifies the sub-adapter before
         * the base delegate runs; there is no warning-only case as there is for interstitials.
         */
        @Override
        public void didFailToLoadRewardedVideo(String location,
                                               CBError.CBImpressionError error) {
            logMessage("RV failed to be loaded.");
            FyberLogger.e(TAG, "Location: " + location);
            FyberLogger.e(TAG, "Error: " + error);
            mVideoMediationAdapter.fyberNotifyVideoError();
            super.didFailToLoadRewardedVideo(location, error);
        }

        /**
         * Dismissal is only logged; the close notification comes from didCloseRewardedVideo.
         */
        @Override
        public void didDismissRewardedVideo(String location) {
            logMessage("RV has been dismissed - let's DO NOT notify as closed");
            super.didDismissRewardedVideo(location);
        }

        /**
         * The sub-adapter is notified of the close before the base delegate handles it.
         */
        @Override
        public void didCloseRewardedVideo(String location) {
            logMessage("RV has been closed");
            mVideoMediationAdapter.fyberNotifyCloseEngagement();
            super.didCloseRewardedVideo(location);
        }

        /**
         * Rewarded video clicks are only logged and passed to the base delegate; no click event
         * reaches the sub-adapter.
         */
        @Override
        public void didClickRewardedVideo(String location) {
            logMessage("RV has been clicked");
            super.didClickRewardedVideo(location);
        }

        /**
         * Completion marks the video as played; the reward amount from the SDK is not passed on.
         */
        @Override
        public void didCompleteRewardedVideo(String location, int reward) {
            logMessage("RV has been completed");
            super.didCompleteRewardedVideo(location, reward);
            mVideoMediationAdapter.fyberSetVideoPlayed();
        }

        @Override
        public void didDisplayRewardedVideo(String location) {
            logMessage("RV has just been shown");
            super.didDisplayRewardedVideo(location);
            mVideoMediationAdapter.fyberNotifyVideoStarted();
        }

        /**
         * Only logged; the started notification is sent from didDisplayRewardedVideo once the
         * video is shown.
         */
        @Override
        public void willDisplayVideo(String location) {
            logMessage("RV is about to be displayed");
            super.willDisplayVideo(location);
        }

        /**
         * Logs at warning level, so routine callback traces appear as warnings.
         */
        private void logMessage(String msg) {
            FyberLogger.w(TAG, msg);
        }

    }

}
