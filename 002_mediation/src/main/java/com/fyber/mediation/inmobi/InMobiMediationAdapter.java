/*
 * Registers the InMobi network with the mediation layer and builds its sub-adapters. startAdapter
 * checks the Android version and the account id, then on the UI thread initialises the InMobi SDK
 * and creates the interstitial adapter. When a rewarded placement id is configured and the device
 * runs Android 4.2 or later, it also creates the rewarded video adapter. Both sub-adapters receive
 * this adapter and the same configs map. The getters return whatever the UI-thread block has
 * assigned, so they give null until it has run.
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

@AdapterDefinition(name=BuildConfig.ADAPTER_NAME, version=BuildConfig.ADAPTER_VERSION, apiVersion=BuildConfig.API_VERSION, sdkFeatures={"banners","blended"})
public class InMobiMediationAdapter extends MediationAdapter {

	public final static String TAG = InMobiMediationAdapter.class.getSimpleName();

	// Config keys read from the map passed to startAdapter; the sub-adapters read the placement
	// keys from that same map.
	public static final String ACCOUNT_ID = "inmobi-account-id";
	public static final String INTERSTITIAL_PLACEMENT_ID = "inmobi-int-placement-id";
	public static final String REWARDED_VIDEO_PLACEMENT_ID = "inmobi-rv-placement-id";
	
	private InMobiInterstitialMediationAdapter mInterstitialAdapter;
	private InMobiVideoMediationAdapter mVideoAdapter;
	private InMobiMediationAdapter mAdapter;

    @Override
    public String getName() {
        return BuildConfig.ADAPTER_NAME;
    }

    @Override
    public String getVersion() {
        return BuildConfig.ADAPTER_VERSION;
    }

	@Override
	public BannerMediationAdapter<InMobiMediationAdapter> getBannerMediationAdapter() {
		return null;
	}

	@Override
	public boolean startAdapter(final Activity activity, final Map<String,Object> configs) {
        // Kept so the anonymous Runnable below can pass this adapter to the sub-adapter
        // constructors.
        mAdapter = this;
		
		FyberLogger.i(TAG, "Starting InMobi mediation adapter...");
		FyberLogger.i(TAG, "InMobi SDK version  " + InMobiSdk.getVersion());

		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			FyberLogger.w(TAG, "InMobi requires Android Version 4.0 or higher.\n" +
							"The mediation adapter will not be started");
			return false;
		}

	    final String rvPlacementId = getConfiguration(configs, REWARDED_VIDEO_PLACEMENT_ID, String.class);
	    final String accountId = getConfiguration(configs, ACCOUNT_ID, String.class);
	    
	    // Only the account id is required; missing placement ids do not stop startup.
	    if (StringUtils.nullOrEmpty(accountId)) {
	    	FyberLogger.w(TAG, "You need to provide the parameter: '" +
	    						ACCOUNT_ID + " . Adapter won’t start");
	    	return false;
	    }

	    activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				InMobiSdk.init(activity, accountId);
		    	InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG);
		    	
				mInterstitialAdapter = new InMobiInterstitialMediationAdapter(mAdapter, configs);

				if (StringUtils.notNullNorEmpty(rvPlacementId)) {
					// Below Android 4.2, mVideoAdapter stays null, so no rewarded video is
					// offered.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
						FyberLogger.w(TAG, "InMobi supports rewarded video ads for Android 4.2 or higher.\n" +
				    				"The video adapter will not be started.");
				    
					} else {
						mVideoAdapter = new InMobiVideoMediationAdapter(mAdapter, activity, configs);
					}
				}
			}
		});
		
		// Returns true before InMobiSdk.init has necessarily run, since that work is handed to the
		// UI thread.
		return true;
	}

	@Override
	protected Set<?> getListeners() {
		return null;
	}

	// Null when no rewarded placement id was set, when the device is below Android 4.2, or before
	// the UI-thread block has run.
	@Override
	public InMobiVideoMediationAdapter getVideoMediationAdapter() {
		return mVideoAdapter;
	}

	@Override
	public InMobiInterstitialMediationAdapter getInterstitialMediationAdapter() {
		return mInterstitialAdapter;
	}
}
