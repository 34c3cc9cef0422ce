/*
 * Connects the Unity Ads SDK to Fyber mediation and relays the SDK's events to the ad-type
 * adapters. startAdapter checks the configured game key. It then creates the interstitial
 * sub-adapter, adds a rewarded video sub-adapter when a video zone id is configured, and records
 * mediation metadata. Finally it initializes the SDK with this object as its only listener. The
 * SDK reports events for every zone through this one listener, so each callback passes the event
 * with its zone id to every sub-adapter in availableAdListeners.
 */
package com.fyber.mediation.unityads;

import android.app.Activity;

import com.fyber.Fyber;
import com.fyber.ads.banners.mediation.BannerMediationAdapter;
import com.fyber.mediation.MediationAdapter;
import com.fyber.mediation.annotations.AdapterDefinition;
import com.fyber.mediation.unityads.interstitial.UnityAdsInterstitialMediationAdapter;
import com.fyber.mediation.unityads.rv.UnityAdsVideoMediationAdapter;
import com.fyber.utils.FyberLogger;
import com.fyber.utils.StringUtils;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.metadata.MediationMetaData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * {@link MediationAdapter} implementation for the Applifier SDK by Unity Technologies
 */
@AdapterDefinition(apiVersion = BuildConfig.API_VERSION, name = BuildConfig.ADAPTER_NAME,
        version = BuildConfig.ADAPTER_VERSION,
        sdkFeatures = {"banners", "blended"})
public class UnityAdsMediationAdapter extends MediationAdapter implements IUnityAdsListener {

    public static final String TAG = UnityAdsMediationAdapter.class.getSimpleName();

    // config keys
    public static final String GAME_ID_KEY = "game.id.key";
    public static final String DEBUG_MODE = "debug.mode";
    public static final String ZONE_ID_REWARDED_VIDEO = "zone.id.rewarded.video";
    public static final String ZONE_ID_INTERSTITIAL = "zone.id.interstitial";
    public static final String ADAPTER_NAME = BuildConfig.ADAPTER_NAME;
    public static final String ADAPTER_VERSION = BuildConfig.ADAPTER_VERSION;
    // Stays null unless a rewarded video zone id is configured, so getVideoMediationAdapter
    // returns null in that case.
    private UnityAdsVideoMediationAdapter videoMediationAdapter;
    private UnityAdsInterstitialMediationAdapter interstitialMediationAdapter;
    // Sub-adapters that receive every Unity Ads callback. The list is rebuilt on each startAdapter
    // call, with the interstitial adapter first and the video adapter second when present.
    private List<IUnityAdsListener> availableAdListeners;

    /*
     * (non-Javadoc)
     * @see com.fyber.mediation.MediationAdapter#startAdapter(android.app.Activity, java.util.Map)
     */
    @Override
    public boolean startAdapter(Activity activity, Map<String, Object> configs) {
        FyberLogger.i(TAG, "Starting UnityAds (former Applifier) adapter - SDK version " + UnityAds.getVersion());

        // Both values go through null-or-empty checks below, so an absent key and an empty value
        // are handled the same way.
        String gameKey = getConfiguration(configs, GAME_ID_KEY, String.class);
        String rewardedVideoZoneId = getConfiguration(configs, ZONE_ID_REWARDED_VIDEO, String.class);

        if (StringUtils.nullOrEmpty(gameKey)) {
            FyberLogger.w(TAG, "Game key is missing. Adapter won't start.");
            return false;
        } else if (!gameKey.matches("[1-9][0-9]*")) {
            FyberLogger.w(TAG, "Game key value is not valid. Adapter won't start.");
            return false;
        }

        // The capacity of two matches the two possible sub-adapters.
        availableAdListeners = new ArrayList<IUnityAdsListener>(2);

        // The interstitial adapter is created on every successful start, even with no interstitial
        // zone id configured, because it resolves its zone at each ad request.
        interstitialMediationAdapter = new UnityAdsInterstitialMediationAdapter(this, configs);
        availableAdListeners.add(interstitialMediationAdapter);

        // A null or empty rewarded video zone id skips video support instead of failing the start.
        if (StringUtils.notNullNorEmpty(rewardedVideoZoneId)) {
            // then it is possible to initialize rewarded video ads
            videoMediationAdapter = new UnityAdsVideoMediationAdapter(this, configs, getUserId());
            videoMediationAdapter.setZoneId(rewardedVideoZoneId);
            availableAdListeners.add(videoMediationAdapter);
        }

        if (availableAdListeners.isEmpty()) {
            FyberLogger.w(TAG, "No valid zone id provided. Adapter won't start.");
            return false;
        }

        // Tells the Unity Ads SDK which mediation layer and release version is calling it. The
        // metadata is committed before initialize runs.
        MediationMetaData mediationMetaData = new MediationMetaData(activity);
        mediationMetaData.setName("Fyber");
        mediationMetaData.setVersion(Fyber.RELEASE_VERSION_STRING);
        mediationMetaData.commit();

        // Debug mode is off unless the config's debug.mode entry says otherwise, since false is
        // passed as the default.
        UnityAds.setDebugMode(getConfiguration(configs, DEBUG_MODE, false, Boolean.class));
        // Registers this object as the SDK listener. The callbacks below read
        // availableAdListeners, which is why the list is filled before this call.
        UnityAds.initialize(activity, gameKey, this);
        return true;
    }

    /*
     * (non-Javadoc)
     * @see com.fyber.mediation.MediationAdapter#getName()
     */
    @Override
    public String getName() {
        return ADAPTER_NAME;
    }

    /*
     * (non-Javadoc)
     * @see com.fyber.mediation.MediationAdapter#getVersion()
     */
    @Override
    public String getVersion() {
        return ADAPTER_VERSION;
    }

    /*
     * (non-Javadoc)
     * @see com.fyber.mediation.MediationAdapter#getVideoMediationAdapter()
     */
    @Override
    public UnityAdsVideoMediationAdapter getVideoMediationAdapter() {
        return videoMediationAdapter;
    }

    /*
     * (non-Javadoc)
     * @see com.fyber.mediation.MediationAdapter#getInterstitialMediationAdapter()
     */
    @Override
    public UnityAdsInterstitialMediationAdapter getInterstitialMediationAdapter() {
        return interstitialMediationAdapter;
    }

    /*
     * (non-Javadoc)
     * @see com.fyber.mediation.MediationAdapter#getBannerMediationAdapter()
     */
    @Override
    public BannerMediationAdapter<UnityAdsMediationAdapter> getBannerMediationAdapter() {
        // No banner sub-adapter is provided, so callers receive null.
        return null;
    }

    /*
     * (non-Javadoc)
     * @see com.fyber.mediation.MediationAdapter#getListeners()
     */
    @Override
    protected Set<?> getListeners() {
        // Unity Ads events are forwarded through the IUnityAdsListener callbacks below.
        return null;
    }

    /*
     * (non-Javadoc)
     * @see com.unity3d.ads.IUnityAdsListener#onUnityAdsReady(java.lang.String)
     */
    @Override
    public void onUnityAdsReady(String zoneId) {
        // Broadcast: every sub-adapter gets the zone id and decides for itself whether the event
        // concerns it.
        for (IUnityAdsListener listener : availableAdListeners) {
            listener.onUnityAdsReady(zoneId);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.unity3d.ads.IUnityAdsListener#onUnityAdsStart(java.lang.String)
     */
    @Override
    public void onUnityAdsStart(String zoneId) {
        for (IUnityAdsListener listener : availableAdListeners) {
            listener.onUnityAdsStart(zoneId);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.unity3d.ads.IUnityAdsListener#onUnityAdsFinish(java.lang.String, com.unity3d.ads.UnityAds.FinishState)
     */
    @Override
    public void onUnityAdsFinish(String zoneId, UnityAds.FinishState result) {
        // Passes the finish state on unchanged. The interstitial adapter maps COMPLETED and
        // SKIPPED to a close and ERROR to an error.
        for (IUnityAdsListener listener : availableAdListeners) {
            listener.onUnityAdsFinish(zoneId, result);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.unity3d.ads.IUnityAdsListener#onUnityAdsError(com.unity3d.ads.UnityAds.UnityAdsError, java.lang.String)
     */
    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
        for (IUnityAdsListener listener : availableAdListeners) {
            listener.onUnityAdsError(error, message);
        }
    }

}
