/*
 * Connects the Chartboost SDK to Fyber mediation. startAdapter checks the credentials and reads
 * the caching flags on the calling thread, then posts the SDK startup to the main thread. That
 * posted runnable creates the interstitial and rewarded video sub-adapters and installs the nested
 * delegate. The delegate forwards Chartboost callbacks to those sub-adapters, and once the SDK is
 * initialized it waits 1500 ms before precaching each format whose flag is set. Both sub-adapter
 * getters return null until the posted runnable has run.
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
import com.fyber.ads.banners.mediation.BannerMediationAdapter;
import com.fyber.mediation.MediationAdapter;
import com.fyber.mediation.annotations.AdapterDefinition;
import com.fyber.mediation.chartboost.interstitial.ChartboostInterstitialMediationAdapter;
import com.fyber.mediation.chartboost.rv.ChartboostVideoMediationAdapter;
import com.fyber.utils.FyberLogger;
import com.fyber.utils.StringUtils;

import java.util.Map;
import java.util.Set;

/**
 * The annotation takes its values from BuildConfig, so the registered name and version match what
 * getName and getVersion return.
 */
@AdapterDefinition(
		apiVersion = BuildConfig.API_VERSION,
		name = BuildConfig.ADAPTER_NAME, 
		version = BuildConfig.ADAPTER_VERSION,		
		sdkFeatures = {"banners", "blended" })
public class ChartboostMediationAdapter extends MediationAdapter {
	// Constants
	public static final String TAG = ChartboostMediationAdapter.class.getSimpleName();
	public static final String ADAPTER_NAME = BuildConfig.ADAPTER_NAME;
	/**
	 * The adapter version
	 */
	public static final String ADAPTER_VERSION = BuildConfig.ADAPTER_VERSION;
	
	// Keys looked up in the configs map passed to startAdapter; AppId and AppSignature are
	// required, while the other keys are optional and fall back to defaults.
	public static final String APP_ID_KEY = "AppId";
	public static final String APP_SIGNATURE_KEY = "AppSignature";
	public static final String LOG_LEVEL_KEY = "LogLevel";
	public static final String RV_CACHE_KEY = "CacheRewardedVideo";
	public static final String INT_CACHE_KEY = "CacheInterstitials";
	// The rewarded video location is used to cache a fresh video after each completed one.
	public static final String LOCATION_INTERSTITIAL_DEFAULT = "fyber_interstitial";
	public static final String LOCATION_REWARDED_VIDEO_DEFAULT = "fyber_rewarded_video";
	
	// Assigned only inside the runnable posted by startAdapter, on the main thread; null before
	// that.
	private ChartboostVideoMediationAdapter mVideoMediationAdapter;
	private ChartboostInterstitialMediationAdapter mInterstitialMediationAdapter;
	
	// Set before the startup runnable is posted and read later by that runnable and by
	// didInitialize, both on the main thread.
	private boolean mCacheInterstitials;
	private boolean mCacheRewardedVideo;
	
	//Handler to ensure Chartboost SDK is called from the main thread
	private Handler mHandler = new Handler(Looper.getMainLooper());
	
	// Returning true only means startup was scheduled; the SDK is not started and the sub-adapters
	// do not exist until the posted runnable runs.
	@Override
	public boolean startAdapter(final Activity activity, final Map<String, Object> configs) {
		FyberLogger.i(TAG, "Starting Chartboost adapter.");
		
		// Read and extract the relevant configurations that were set
		final String appId = getConfiguration(configs, APP_ID_KEY, String.class);
		final String appSignature = getConfiguration(configs, APP_SIGNATURE_KEY, String.class);
		
		// Null values validation
		if (StringUtils.nullOrEmpty(appId)) {
			FyberLogger.w(TAG, "Chartboost App ID is missing. Adapter won't start.");
			return false;
		}
		if (StringUtils.nullOrEmpty(appSignature)) {
			FyberLogger.w(TAG, "Chartboost App Signature is missing. Adapter won't start.");
			return false;
		}
		
		// A missing key yields the default true, so caching is on for both formats unless a config
		// sets it to false.
		mCacheRewardedVideo = getConfiguration(configs, RV_CACHE_KEY, Boolean.valueOf(true), Boolean.class);
		mCacheInterstitials = getConfiguration(configs, INT_CACHE_KEY, Boolean.valueOf(true), Boolean.class);
		
		// Has to be called from main thread
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// The lifecycle calls onCreate, onStart and onResume follow startWithAppId in that
				// order, reporting the given activity to the SDK as created and resumed.
				Chartboost.startWithAppId(activity, appId, appSignature);
				Chartboost.onCreate(activity);
				// SDK auto-caching is switched on if either flag is true; the per-format flags
				// only decide which formats didInitialize precaches explicitly.
				Chartboost.setAutoCacheAds(mCacheInterstitials || mCacheRewardedVideo);
				
				// Create the adapters for the supported ad formats
				mInterstitialMediationAdapter = new ChartboostInterstitialMediationAdapter(ChartboostMediationAdapter.this);
				mVideoMediationAdapter = new ChartboostVideoMediationAdapter(ChartboostMediationAdapter.this);
				
				// The delegate is installed after both sub-adapters exist, because its callbacks
				// call them without null checks.
				Chartboost.setDelegate(new FyberChartboostDelegate());
				Chartboost.onStart(activity);
				Chartboost.onResume(activity);
				
				Chartboost.setMediation(Chartboost.CBMediation.CBMediationFyber, Fyber.RELEASE_VERSION_STRING);
				// A missing key gives null, which valueOf rejects with NullPointerException; a
				// name that is not an exact, case-sensitive constant name throws
				// IllegalArgumentException; both cases fall back to ALL.
				String logLevel = getConfiguration(configs, LOG_LEVEL_KEY, String.class);

				CBLogging.Level lvl;
				try {
					lvl = CBLogging.Level.valueOf(logLevel);
				} catch (IllegalArgumentException | NullPointerException e) {
					FyberLogger.i(TAG, "No or not proper value has been passed to '" + LOG_LEVEL_KEY + "' setting key, setting ALL by default.");
					lvl = CBLogging.Level.ALL;
				}
				Chartboost.setLoggingLevel(lvl);
				// The mediation user id is handed to Chartboost as its custom id.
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
	public ChartboostVideoMediationAdapter getVideoMediationAdapter() {
		return mVideoMediationAdapter;
	}
	
	@Override
	public ChartboostInterstitialMediationAdapter getInterstitialMediationAdapter() {
		return mInterstitialMediationAdapter;
		}

	@Override
	public BannerMediationAdapter<ChartboostMediationAdapter> getBannerMediationAdapter() {
		return null;
	}
	
	// Read by the delegate's didInitialize to decide whether to precache interstitials.
	public boolean shouldCacheInterstitials() {
		return mCacheInterstitials;
	}

	public boolean shouldCacheRewardedVideo() {
		return mCacheRewardedVideo;
	}
	
	// Most callbacks log through logMessage at warning level, call the superclass and then notify
	// the matching sub-adapter; the order of the super call and the notification varies between
	// callbacks.
	public class FyberChartboostDelegate extends ChartboostDelegate {
        private final String TAG = "FyberChartboostDelegate";
        private void logMessage(String msg) {
            FyberLogger.w(TAG, msg);
        };
		
		@Override
		public void didInitialize() {
            // Precaching runs 1500 ms after initialization, posted to the same main-thread
            // handler.
            int DELAY = 1500;
            logMessage("CB did initialize, delaying call for ads for "+ DELAY + " ms...");

			mHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
                    // Each format is precached only if its sub-adapter exists and its caching flag
                    // is true; with RV caching off and interstitial caching on, only
                    // checkForInterstitial runs.
                    if (null != mVideoMediationAdapter
                            && shouldCacheRewardedVideo()) {

                        logMessage("Precaching rewarded video...");
                        mVideoMediationAdapter.checkForVideos();
                    }
                    if (null != mInterstitialMediationAdapter
                            && shouldCacheInterstitials()) {
                        logMessage("Precaching interstitial ad...");
                        mInterstitialMediationAdapter.checkForInterstitial();
                    }
				}
			}, DELAY);
		}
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
		
		@Override
		public void didCacheInterstitial(String location) {
			super.didCacheInterstitial(location);
            logMessage("Interstitial has been cached.");
			// A cached interstitial at any location marks the interstitial adapter as having an ad
			// available.
			mInterstitialMediationAdapter.fyberSetAdAvailable();
		}

		@Override
		public void didFailToLoadInterstitial(String location,
				CBError.CBImpressionError error) {
            logMessage("Interstitial load failed.");
			super.didFailToLoadInterstitial(location, error);
			// NO_AD_FOUND is treated as no fill and reported as unavailable; any other error, for
			// example a network failure, is reported as an error carrying error.toString().
			if (error.equals(CBError.CBImpressionError.NO_AD_FOUND)) {
                FyberLogger.w(TAG, "Location: " + location);
                FyberLogger.w(TAG, "Error: " + error);
				mInterstitialMediationAdapter.fyberSetAdUnavailable();
			} else {
                FyberLogger.e(TAG, "Location: " + location);
                FyberLogger.e(TAG, "Error: " + error);
                mInterstitialMediationAdapter.fyberSetAdError(error.toString());
			}
		}

		@Override
		public void didDismissInterstitial(String location) {
            logMessage("Interstitial has been dismissed.");
			super.didDismissInterstitial(location);
			// Dismiss and close are both reported as a close, so an SDK that fires both for one ad
			// produces two close notifications.
			mInterstitialMediationAdapter.fyberInterstitialClosed();
		}

		@Override
		public void didCloseInterstitial(String location) {
            logMessage("Interstitial has been closed.");
			super.didCloseInterstitial(location);
			mInterstitialMediationAdapter.fyberInterstitialClosed();
		}

		@Override
		public void didClickInterstitial(String location) {
            logMessage("Interstitial has been clicked.");
			super.didClickInterstitial(location);
			// Clicks are forwarded to the interstitial adapter after the superclass call.
			mInterstitialMediationAdapter.fyberInterstitialClicked();
		}

		@Override
		public void didDisplayInterstitial(String location) {
            logMessage("Interstitial has been displayed.");
			super.didDisplayInterstitial(location);
			mInterstitialMediationAdapter.fyberInterstitialShown();
		}

		@Override
		public void didFailToRecordClick(String uri,
				CBError.CBClickError error) {
            // A failed click recording is only logged; neither sub-adapter is notified.
            logMessage("Click failed to be recorded.");
            FyberLogger.e(TAG, "URI: " + uri);
            FyberLogger.e(TAG, "Error: " + error);
			super.didFailToRecordClick(uri, error);
		}
		
		// Rewarded video
		@Override
		public boolean shouldDisplayRewardedVideo(String location) {
            boolean isShouldDisplay = super.shouldDisplayRewardedVideo(location);
            logMessage("Should we display RV? " + isShouldDisplay);
            return isShouldDisplay;
		}

		@Override
		public void didCacheRewardedVideo(String location) {
            // Caching a rewarded video does not notify the video adapter; availability is
            // determined elsewhere, for example by checkForVideos.
            logMessage("RV has been cached");
			super.didCacheRewardedVideo(location);
		}

		@Override
		public void didFailToLoadRewardedVideo(String location,
				CBError.CBImpressionError error) {
            logMessage("RV failed to be loaded.");
            FyberLogger.e(TAG, "Location: " + location);
            FyberLogger.e(TAG, "Error: " + error);
			// The video adapter is told about the load failure before the superclass call,
			// whatever the error type.
			mVideoMediationAdapter.fyberNotifyVideoLoadError();
			super.didFailToLoadRewardedVideo(location, error);
		}

		@Override
		public void didDismissRewardedVideo(String location) {
            logMessage("RV has been dismissed");
			super.didDismissRewardedVideo(location);
		}

		@Override
		public void didCloseRewardedVideo(String location) {
            logMessage("RV has been closed");
			// The close is reported to the video adapter before the superclass call; dismiss,
			// unlike close, sends no notification.
			mVideoMediationAdapter.fyberNotifyClosedRewardedVideo();
			super.didCloseRewardedVideo(location);
		}

		@Override
		public void didClickRewardedVideo(String location) {
            logMessage("RV has been clicked");
			// Clicks are forwarded to the video adapter before the superclass call.
			mVideoMediationAdapter.fyberNotifyClickedRewardedVideo();
			super.didClickRewardedVideo(location);
		}

		@Override
		public void didCompleteRewardedVideo(String location, int reward) {
            logMessage("RV has been completed");
			super.didCompleteRewardedVideo(location, reward);
			// The reward amount is not passed on; the video adapter only learns that the video
			// completed.
			mVideoMediationAdapter.fyberNotifyCompletedRewardedVideo();
			// A new rewarded video is requested at the default location, whatever location the
			// completed video came from.
			Chartboost.cacheRewardedVideo(LOCATION_REWARDED_VIDEO_DEFAULT);
		}

		@Override
		public void didDisplayRewardedVideo(String location) {
            logMessage("RV has just been shown");
			super.didDisplayRewardedVideo(location);
		}

		@Override
		public void willDisplayVideo(String location) {
            logMessage("RV is about to be displayed");
			super.willDisplayVideo(location);
			// The video start is reported when the SDK is about to display, not in
			// didDisplayRewardedVideo.
			mVideoMediationAdapter.fyberNotifyVideoStarted();
		}
	}
	
	private void enableActivityCallbacks() {
	}

	@Override
	protected Set<?> getListeners() {
		return null;
	}

}
