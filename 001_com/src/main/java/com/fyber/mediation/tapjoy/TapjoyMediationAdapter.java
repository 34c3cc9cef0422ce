/*
 * Starts Tapjoy mediation for Fyber from a configuration map and owns the format-specific child
 * adapters. startAdapter reads the SDK key and both placement names, and refuses to start when the
 * key is missing or both names are missing. It connects the Tapjoy SDK only if it is not already
 * connected, then builds one child adapter for each non-empty placement name. The children read
 * their placement names back through the getters while they are being constructed, so the names
 * must be stored before the children are created. A format with no configured name leaves its
 * getter returning null.
 */
package com.fyber.mediation.tapjoy;

import android.app.Activity;

import com.fyber.ads.interstitials.mediation.InterstitialMediationAdapter;
import com.fyber.ads.videos.mediation.RewardedVideoMediationAdapter;
import com.fyber.mediation.MediationAdapter;
import com.fyber.mediation.annotations.AdapterDefinition;
import com.fyber.utils.FyberLogger;
import com.fyber.utils.StringUtils;
import com.tapjoy.Tapjoy;
import com.tapjoy.mediation.fyber.BuildConfig;

import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

/**
 * Fyber mediation adapter for the Tapjoy SDK
 */
@AdapterDefinition(apiVersion = BuildConfig.API_VERSION, name = TapjoyMediationAdapter.ADAPTER_NAME, version = BuildConfig.ADAPTER_VERSION)
public class TapjoyMediationAdapter extends MediationAdapter {

	// Log facilities TAG
	public static final String TAG = TapjoyMediationAdapter.class.getSimpleName();

	public static final String ADAPTER_NAME = "Tapjoy";

	// Provided parameters constants
	public static final String SDK_KEY = "sdkKey";
	public static final String INTERSTITIAL_PLACEMENT_NAME = "interstitialPlacementName";
	public static final String VIDEO_PLACEMENT_NAME = "videoPlacementName";
	public static final String DEBUG_ENABLED = "debugEnabled";
	public static final String USER_ID = "userId";

	private String mInterstitialPlacementName;
	private String mVideoPlacementName;

	private TapjoyInterstitialMediationAdapter interstitialAdapter;
	private TapjoyRewardedVideoMediationAdapter rewardedVideoAdapter;

	/**
	 * Returns false without connecting or creating any child adapter when validation fails, and
	 * returns true otherwise. Example: a key is set, the interstitial name is "a" and the video
	 * name is empty; this yields an interstitial adapter and a null video adapter.
	 */
	@Override
	public boolean startAdapter(Activity activity, Map<String, Object> configs) {
		FyberLogger.i(TAG, "startAdapter()");
		// get provided parameters
		final String sdkKey = getConfiguration(configs, SDK_KEY, String.class);
		mInterstitialPlacementName = getConfiguration(configs,
				INTERSTITIAL_PLACEMENT_NAME, String.class);
		mVideoPlacementName = getConfiguration(configs,
				VIDEO_PLACEMENT_NAME, String.class);

		if (StringUtils.nullOrEmpty(sdkKey)) {
			FyberLogger.w(TAG, "You need to provide the parameter: '"
					+ SDK_KEY + " . Adapter won’t start");
			return false;
		}

		if (StringUtils.nullOrEmpty(mInterstitialPlacementName)
				&& StringUtils.nullOrEmpty(mVideoPlacementName)) {
			FyberLogger
					.w(TAG,
							"You need to provide one of the parameters: '"
									+ INTERSTITIAL_PLACEMENT_NAME
									+ " or "
									+ VIDEO_PLACEMENT_NAME
									+ ". Adapter won’t start");
			return false;
		}
		
		// initialize Tapjoy if needed
		if (!Tapjoy.isConnected()) {
			Boolean debugEnabled = getConfiguration(configs, DEBUG_ENABLED, false, Boolean.class);
			Tapjoy.setDebugEnabled(debugEnabled);
			String userId = getConfiguration(configs, USER_ID, String.class);

			Hashtable<String, Object> tjConnectFlags = new Hashtable<String, Object>();
			// The user id flag is added only when it is non-empty, so connect receives an empty
			// map when no user id is configured.
			if (!StringUtils.nullOrEmpty(userId)) {
				tjConnectFlags.put("TJC_OPTION_USER_ID", userId);
			}
			Tapjoy.connect(activity, sdkKey, tjConnectFlags);
		}

		// Each child constructor starts loading content for its placement immediately, using the
		// name stored above.
		if (!StringUtils.nullOrEmpty(mInterstitialPlacementName)) {
			interstitialAdapter = new TapjoyInterstitialMediationAdapter(this,
					activity, configs);
		}
		if (!StringUtils.nullOrEmpty(mVideoPlacementName)) {
			rewardedVideoAdapter = new TapjoyRewardedVideoMediationAdapter(this, activity, configs);	
		}

		// return true, as we are using the SDK
		return true;
	}

	@Override
	public String getName() {
		return ADAPTER_NAME;
	}

	@Override
	public String getVersion() {
		return BuildConfig.ADAPTER_VERSION;
	}

	/**
	 * Null when no video placement name was configured or when startAdapter returned early.
	 */
	@Override
	public RewardedVideoMediationAdapter<? extends MediationAdapter> getVideoMediationAdapter() {
		return rewardedVideoAdapter;
	}

	@Override
	public InterstitialMediationAdapter<? extends MediationAdapter> getInterstitialMediationAdapter() {
		return interstitialAdapter;
	}

	@Override
	protected Set<?> getListeners() {
		return null;
	}

	public String getInterstitialPlacementName() {
		return mInterstitialPlacementName;
	}

	public String getVideoPlacementName() {
		return mVideoPlacementName;
	}
}
