/*
 * Starts the AppLovin integration for Fyber mediation. startAdapter stores the configuration map
 * and reads the SDK key from the application's manifest metadata and the verbose flag from that
 * map. Only when the key is non-empty does it initialize the AppLovin SDK and build the
 * interstitial and rewarded video adapters. The video and interstitial getters then hand out those
 * two adapters, which stay null if startup returned false or has not run. Banners and listeners
 * are not provided, so their getters return null.
 */
package com.fyber.mediation.applovin;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.fyber.ads.banners.mediation.BannerMediationAdapter;
import com.fyber.mediation.MediationAdapter;
import com.fyber.mediation.annotations.AdapterDefinition;
import com.fyber.mediation.applovin.interstitial.AppLovinInterstitialMediationAdapter;
import com.fyber.mediation.applovin.rv.AppLovinVideoMediationAdapter;
import com.fyber.utils.FyberLogger;
import com.fyber.utils.StringUtils;

import java.util.Map;
import java.util.Set;

/**
 * Mediation adapter for AppLovin
 */
@AdapterDefinition(apiVersion = BuildConfig.API_VERSION, name = BuildConfig.ADAPTER_NAME,
        version = BuildConfig.ADAPTER_VERSION, sdkFeatures = {"banners", "blended"})
public class AppLovinMediationAdapter extends MediationAdapter {
    public static final String TAG = AppLovinMediationAdapter.class.getSimpleName();

    // Manifest meta-data name under which the SDK key must be declared; getSdkKeyFromAppMetadata
    // looks it up.
    private static final String SDK_KEY = "applovin.sdk.key";
    public static final String VERBOSE_LOGGING_KEY = "verbose.logging";
    public static final String ADAPTER_NAME = BuildConfig.ADAPTER_NAME;
    public static final String ADAPTER_VERSION = BuildConfig.ADAPTER_VERSION;

    private AppLovinInterstitialMediationAdapter interstitialAdapter;
    private AppLovinVideoMediationAdapter videoAdapter;

    private Map<String, Object> configs;


    @Override
    public boolean startAdapter(Activity activity, Map<String, Object> configs) {
        // Stored first because getVerboseLoggingFromConfig reads this field two lines below.
        this.configs = configs;
        FyberLogger.i(TAG, "Starting AppLovin adapter...");
        String sdkKey = getSdkKeyFromAppMetadata(activity);
        boolean verboseLogging = getVerboseLoggingFromConfig();
        // A null or empty key stops startup here, leaving both sub-adapters null.
        if (StringUtils.notNullNorEmpty(sdkKey)) {
            AppLovinSdkSettings settings = new AppLovinSdkSettings();
            // The verbose flag reaches the SDK only through these settings, which are passed to
            // getInstance below.
            settings.setVerboseLogging(verboseLogging);

            // Initialization runs before the instance is fetched. The resulting instance is shared
            // with the interstitial adapter, while the video adapter receives the user id instead.
            AppLovinSdk.initializeSdk(activity);
            AppLovinSdk appLovinSdk = AppLovinSdk.getInstance(settings, activity);

            interstitialAdapter = new AppLovinInterstitialMediationAdapter(this, activity, appLovinSdk);
            videoAdapter = new AppLovinVideoMediationAdapter(this, activity, getUserId());

            return true;
        } else {
            FyberLogger.w(TAG, "SDK key value is not set in the AndroidManifest file of your application. Adapter won't start");
            return false;
        }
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
    public AppLovinVideoMediationAdapter getVideoMediationAdapter() {
        return videoAdapter;
    }

    @Override
    public AppLovinInterstitialMediationAdapter getInterstitialMediationAdapter() {
        return interstitialAdapter;
    }

    @Override
    public BannerMediationAdapter<AppLovinMediationAdapter> getBannerMediationAdapter() {
        // AppLovin banners are not supported
        return null;
    }

    @Override
    protected Set<?> getListeners() {
        // We don't use any listeners
        return null;
    }

    /**
     *
     * @return whether verbose logging is enabled in the adapter configuration (key
     * verbose.logging), false by default
     */
    private boolean getVerboseLoggingFromConfig() {
        // false is passed as the default value used when the map lacks the key.
        return getConfiguration(configs, VERBOSE_LOGGING_KEY, false, Boolean.class);
    }

    /**
     * Retrieve meta data from the AndroidManifest file
     *
     * @param activity the activity used to retrieve the app info package
     */
    private Bundle getMetadata(Activity activity) {
        ApplicationInfo appInfo;
        try {
            PackageManager pm = activity.getPackageManager();
            // GET_META_DATA is needed, otherwise the returned ApplicationInfo carries no metaData
            // bundle.
            appInfo = pm.getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            // A failed package lookup is the only path that returns null, so callers must handle
            // it.
            return null;
        }
        // An app with no meta-data entries gets an empty Bundle, so later lookups simply find
        // nothing.
        if (appInfo.metaData == null) {
            appInfo.metaData = new Bundle();
        }
        return appInfo.metaData;
    }

    /**
     *
     * @return the value for the SDK key as defined in the AndroidManifest file (under metadata
     * applovin.sdk.key)
     */
    private String getSdkKeyFromAppMetadata(Activity activity) {
        String sdkKey = null;
        Bundle metaData = getMetadata(activity);
        // Any stored type is accepted and converted with toString, so a value the manifest parsed
        // as a number, e.g. 12345, yields the key "12345".
        Object o = metaData != null ? metaData.get(SDK_KEY) : null;
        if (o != null) {
            sdkKey = o.toString();
        }
        return sdkKey;
    }
}
