/*
 * Starts the InMobi network inside the mediation framework. startAdapter checks the Android API
 * level, reads the account and placement ids from the config map, and then posts work to the UI
 * thread. That work initialises the InMobi SDK and builds the per-format adapters. Each run of
 * that work creates the interstitial adapter. It creates the video adapter only when a rewarded
 * placement id is set and the API level is 17 or higher, and the banner adapter only when a banner
 * placement id is set. The getters return these fields, so they stay null until the posted work
 * has run, and a skipped format stays null.
 */
package com.fyber.mediation.inmobi;

import android.app.Activity;
import android.os.Build;

import com.fyber.ads.banners.mediation.BannerMediationAdapter;
import com.fyber.mediation.MediationAdapter;
import com.fyber.mediation.annotations.AdapterDefinition;
import com.fyber.mediation.inmobi.banner.InMobiBannerMediationAdapter;
import com.fyber.mediation.inmobi.interstitial.InMobiInterstitialMediationAdapter;
import com.fyber.mediation.inmobi.rv.InMobiVideoMediationAdapter;
import com.fyber.utils.FyberLogger;
import com.fyber.utils.StringUtils;
import com.inmobi.sdk.InMobiSdk;

import java.util.Map;
import java.util.Set;

/**
 * Class that encapsulates the basic functionality of the Inmobi adapter.
 * It will be responsible of the initialization of the subclasses.
 */
@AdapterDefinition(apiVersion = BuildConfig.API_VERSION,
        name = InMobiMediationAdapter.ADAPTER_NAME,
        version = BuildConfig.ADAPTER_VERSION,
        sdkFeatures = {"banners", "blended"})
public class InMobiMediationAdapter extends MediationAdapter {

    public static final String TAG = InMobiMediationAdapter.class.getSimpleName();

    // --------- CONFIGURATION PARAMETER STRINGS ------------

    public static final String ADAPTER_NAME = BuildConfig.ADAPTER_NAME;

    // The key constants are also the names the @ConfigKey elements in InMobiConfigs point to, and
    // the banner adapter reads its placement and refresh keys through them.
    public static final String ACCOUNT_ID = "inmobi-account-id";

    public static final String INTERSTITIAL_PLACEMENT_ID = "inmobi-int-placement-id";

    public static final String REWARDED_VIDEO_PLACEMENT_ID = "inmobi-rv-placement-id";

    public static final String BANNER_PLACEMENT_ID = "inmobi-ban-placement-id";

    public static final String BANNER_REFRESH_INTERVAL = "inmobi-ban-refresh-interval";

    // --------- MEDIATION ADAPTER INSTANCES ---------

    private InMobiInterstitialMediationAdapter mInterstitialAdapter;
    private InMobiVideoMediationAdapter mVideoAdapter;
    private InMobiBannerMediationAdapter mBannerAdapter;


    // Holds this instance so the anonymous Runnable in startAdapter can pass the outer adapter to
    // the per-format constructors. It is set at the top of startAdapter, before the runnable is
    // posted.
    private InMobiMediationAdapter mAdapter;


    // Returns false without touching the SDK when the API level is below 15 or the account id is
    // null or empty. Otherwise it returns true as soon as the runnable is posted, so true means
    // only that initialisation was scheduled, not that it finished.
    @Override
    public boolean startAdapter(final Activity activity, final Map<String, Object> configs) {
        mAdapter = this;
        FyberLogger.i(TAG, "Starting InMobi mediation adapter...");

        // Get InMobi SDK version
        FyberLogger.i(TAG, "InMobi SDK version  " + InMobiSdk.getVersion());

        // Check for minimum Android version
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            FyberLogger.w(TAG, "InMobi requires Android 4.0.3 (API 15) or higher.\nThe mediation "
                    + "adapter will not be started");
            return false;
        }

        // ------- Getting configuration parameters -------

        // Parse mandatory parameters
        final String accountId =
                getConfiguration(configs, ACCOUNT_ID, String.class);

        // Parse optional parameters
        final String rvPlacementId =
                getConfiguration(configs, REWARDED_VIDEO_PLACEMENT_ID, String.class);

        final String banPlacementId =
                getConfiguration(configs, BANNER_PLACEMENT_ID, String.class);

        // The account id is checked only after the optional ids are read. The interstitial
        // placement id is never read here, because the interstitial adapter receives the whole
        // configs map.
        if (StringUtils.nullOrEmpty(accountId)) {
            FyberLogger.w(TAG, "You need to provide the parameter: 'inmobi-account-id . Adapter "
                    + "won’t start");
            return false;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // SDK debug logging is switched on at every start, whatever BuildConfig.DEBUG
                // says.
                InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG);
                InMobiSdk.init(activity, accountId);

                mInterstitialAdapter = new InMobiInterstitialMediationAdapter(mAdapter, activity, configs);

                // A rewarded video adapter needs both a non-empty rv placement id and API 17 or
                // higher. With an id but a lower API level, only a warning is logged and
                // mVideoAdapter stays null.
                if (StringUtils.notNullNorEmpty(rvPlacementId)) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        FyberLogger.w(TAG, "InMobi supports rewarded video ads for Android "
                                + "4.2 (API 17) or higher.\nThe video adapter will not be started"
                                + ".");
                    } else{
                        mVideoAdapter = new InMobiVideoMediationAdapter(mAdapter, activity, configs);
                    }
                }

                // Only the presence of the banner id is checked here. Its value is parsed as a
                // long later, in the banner adapter's checkForAds.
                if (StringUtils.notNullNorEmpty(banPlacementId)) {
                    mBannerAdapter = new InMobiBannerMediationAdapter(mAdapter, activity, configs);
                }
            }
        });

        return true;
    }


    @Override
    protected Set<?> getListeners() {
        return null; // No listeners here
    }

    @Override
    public String getName() {
        return ADAPTER_NAME;
    }

    @Override
    public String getVersion() {
        return BuildConfig.ADAPTER_VERSION;
    }

    // --------- Mediated clients ---------

    @Override
    public InMobiVideoMediationAdapter getVideoMediationAdapter() {
        // Null until the startup runnable has run, and null afterwards if that runnable skipped
        // the video format.
        return mVideoAdapter;
    }

    @Override
    public InMobiInterstitialMediationAdapter getInterstitialMediationAdapter() {
        return mInterstitialAdapter;
    }


    // Declared with the framework's generic banner type, and returns mBannerAdapter, which is null
    // when no banner placement id was configured.
    @Override
    public BannerMediationAdapter<InMobiMediationAdapter> getBannerMediationAdapter() {
        return mBannerAdapter;
    }
}
