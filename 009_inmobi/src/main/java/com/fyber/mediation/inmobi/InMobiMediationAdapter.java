/*
 * Starts the InMobi mediation adapter from a configuration map and hands out the interstitial and
 * rewarded video sub-adapters that startup builds. startAdapter checks the Android API level and
 * the account id right away, then initializes the SDK and creates the sub-adapters on the UI
 * thread. Because that work is posted rather than run in place, startAdapter returns true before
 * the sub-adapter fields are set. The getters can therefore return null for a short time after a
 * successful start. No banner adapter and no listeners are provided.
 */
package com.fyber.mediation.inmobi;

import android.app.Activity;
import android.os.Build;

import com.fyber.ads.banners.mediation.BannerMediationAdapter;
import com.fyber.mediation.MediationAdapter;
import com.fyber.mediation.annotations.AdapterDefinition;
import com.fyber.mediation.inmobi.interstitial.InMobiInterstitialMediationAdapter;
import com.fyber.mediation.inmobi.rv.InMobiVideoMediationAdapter;
import com.fyber.utils.FyberLogger;
import com.fyber.utils.StringUtils;
import com.inmobi.sdk.InMobiSdk;

import java.util.Map;
import java.util.Set;

@AdapterDefinition(apiVersion = BuildConfig.API_VERSION, name = BuildConfig.ADAPTER_NAME, version = BuildConfig.ADAPTER_VERSION,
        sdkFeatures = {"banners", "blended"})
public class InMobiMediationAdapter extends MediationAdapter {

    // Keys looked up in the configs map passed to startAdapter; the sub-adapters read their
    // placement ids from the same map with these keys.
    public static final String ACCOUNT_ID = "inmobi-account-id",
            INTERSTITIAL_PLACEMENT_ID = "inmobi-int-placement-id",
            REWARDED_VIDEO_PLACEMENT_ID = "inmobi-rv-placement-id";

    public final static String TAG = InMobiMediationAdapter.class.getSimpleName();

    private InMobiVideoMediationAdapter mVideoAdapter;
    private InMobiInterstitialMediationAdapter mInterstitialAdapter;
    // Holds this adapter so the anonymous Runnable below can pass it to the sub-adapters, since a
    // plain this inside the Runnable would mean the Runnable.
    private InMobiMediationAdapter mAdapter;

    @Override
    public boolean startAdapter(final Activity activity, final Map<String, Object> configs) {
        mAdapter = this;
        FyberLogger.i(TAG, "Starting InMobi mediation adapter...");
        FyberLogger.i(TAG, "InMobi SDK version  " + InMobiSdk.getVersion());

        // Below API 15 the adapter returns false and creates nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            FyberLogger.w(TAG, "InMobi requires Android 4.0.3 (API 15) or higher.\nThe mediation adapter will not be started");
            return false;
        } else {
            final String rvPlacementId = getConfiguration(configs, REWARDED_VIDEO_PLACEMENT_ID, String.class),
                    accountId = getConfiguration(configs, ACCOUNT_ID, String.class);

            // A null or empty account id stops startup with false before any SDK call; the
            // rewarded video id, by contrast, is optional.
            if (StringUtils.nullOrEmpty(accountId)) {
                FyberLogger.w(TAG, "You need to provide the parameter: '" + ACCOUNT_ID + " . Adapter won’t start");
                return false;
            }

            // The method returns true right after posting this, so SDK init and sub-adapter
            // creation happen later on the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG);
                    InMobiSdk.init(activity, accountId);

                    // The interstitial adapter is created whenever startup gets this far; its
                    // placement id is resolved only when ads are checked.
                    mInterstitialAdapter = new InMobiInterstitialMediationAdapter(mAdapter, activity, configs);

                    // The video adapter needs both a non-empty rewarded video id and API 17 or
                    // higher; otherwise mVideoAdapter stays null.
                    if (StringUtils.notNullNorEmpty(rvPlacementId)) {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            FyberLogger.w(TAG, "InMobi supports rewarded video ads for Android 4.2 (API 17) or higher.\n" +
                                    "The video adapter will not be started.");
                        } else {
                            mVideoAdapter = new InMobiVideoMediationAdapter(mAdapter, activity, configs);
                        }
                    }
                }
            });
            return true;
        }
    }

    @Override
    public String getName() {
        return BuildConfig.ADAPTER_NAME;
    }

    @Override
    public String getVersion() {
        return BuildConfig.ADAPTER_VERSION;
    }

    // Null until the posted startup work has run, and stays null when no video adapter was
    // created.
    @Override
    public InMobiVideoMediationAdapter getVideoMediationAdapter() {
        return mVideoAdapter;
    }

    @Override
    public InMobiInterstitialMediationAdapter getInterstitialMediationAdapter() {
        return mInterstitialAdapter;
    }

    @Override
    public BannerMediationAdapter<InMobiMediationAdapter> getBannerMediationAdapter() {
        return null;
    }

    @Override
    protected Set<?> getListeners() {
        return null;
    }

}
