/* Stand-in for the AppLovin SDK: ads load only once it was initialised. */
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {

    private static boolean initialized;
    private static AppLovinSdk instance;

    private final AppLovinSdkSettings settings;
    private final AppLovinAdService adService = new AppLovinAdService();

    private AppLovinSdk(AppLovinSdkSettings settings) {
        this.settings = settings;
    }

    public static void initializeSdk(Context context) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static AppLovinSdk getInstance(AppLovinSdkSettings settings, Context context) {
        instance = new AppLovinSdk(settings);
        return instance;
    }

    /**
     * The instance last made; null before one.
     */
    public static AppLovinSdk getInstance() {
        return instance;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public AppLovinAdService getAdService() {
        return adService;
    }

    /**
     * Host and test hook: back to a process that never initialised AppLovin.
     */
    public static void reset() {
        initialized = false;
        instance = null;
        AppLovinAdService.takeReadyInterstitial();
    }
}
