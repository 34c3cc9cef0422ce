/*
 * Starts the Tapjoy network for the mediation layer. startAdapter reads the SDK key, placement
 * names, debug flag and user id from the config map and connects the Tapjoy SDK if it is not
 * already connected. It then builds the interstitial and rewarded video sub-adapters, which
 * callers fetch through the getters. The connect callback reaches into the rewarded video adapter
 * so that adapter can fetch its first video once the SDK is ready. Both sub-adapters read their
 * placement names back through getInterstitialPlacementName and getVideoPlacementName.
 */
package com.fyber.mediation.tapjoy;

import android.app.Activity;

import com.fyber.ads.banners.mediation.BannerMediationAdapter;
import com.fyber.ads.interstitials.mediation.InterstitialMediationAdapter;
import com.fyber.ads.videos.mediation.RewardedVideoMediationAdapter;
import com.fyber.mediation.MediationAdapter;
import com.fyber.mediation.annotations.AdapterDefinition;
import com.fyber.mediation.tapjoy.interstitial.TapjoyInterstitialMediationAdapter;
import com.fyber.mediation.tapjoy.rv.TapjoyRewardedVideoMediationAdapter;
import com.fyber.utils.FyberLogger;
import com.fyber.utils.StringUtils;
import com.tapjoy.TJConnectListener;
import com.tapjoy.Tapjoy;

import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

@AdapterDefinition(apiVersion = BuildConfig.API_VERSION, name = TapjoyMediationAdapter.ADAPTER_NAME, version = BuildConfig.ADAPTER_VERSION, sdkFeatures = {"blended", "banners"})
public class TapjoyMediationAdapter extends MediationAdapter {
	
	public static final String TAG = TapjoyMediationAdapter.class.getSimpleName();
	public static final String ADAPTER_NAME = "Tapjoy";
    /** SDK Key */
    public static final String SDK_KEY = "sdkKey";
    /** Interstitial placement Id */
    public static final String INTERSTITIAL_PLACEMENT_NAME = "interstitialPlacementName";	
    /** Rewarded Video placement Id */
	public static final String VIDEO_PLACEMENT_NAME = "videoPlacementName";
	// Config key for a Boolean that turns on Tapjoy debug logging; it is read only when the SDK is
	// not yet connected, and it defaults to false.
	public static final String DEBUG_ENABLED = "debugEnabled";
	// Config key for an optional user id sent to Tapjoy as a connect flag; it is skipped when null
	// or empty, and also when Tapjoy is already connected.
	public static final String USER_ID = "userId";
    // Both stay null until startAdapter creates them; rewardedVideoAdapter also stays null when no
    // video placement name is configured, and the connect callback and getVideoMediationAdapter
    // pass that null through.
    private TapjoyInterstitialMediationAdapter interstitialAdapter;
    private TapjoyRewardedVideoMediationAdapter rewardedVideoAdapter;
    
	private String mInterstitialPlacementName;
	private String mVideoPlacementName;
	
	@Override
	public boolean startAdapter(Activity activity, Map<String, Object> configs) {
	    FyberLogger.i(TAG, "startAdapter()");
	    
		// The placement names are stored before the sdkKey check, so the getters return the
		// configured values even when the start fails.
		String sdkKey = getConfiguration(configs, SDK_KEY, String.class);
        mInterstitialPlacementName = getConfiguration (configs, INTERSTITIAL_PLACEMENT_NAME, String.class);
        mVideoPlacementName = getConfiguration(configs, VIDEO_PLACEMENT_NAME, String.class);
		
		// Without a key the method returns false before creating any sub-adapter, so the ad
		// getters keep whatever they held before.
		if(StringUtils.nullOrEmpty(sdkKey)) {
		    FyberLogger.w(TAG, "You need to provide the parameter: 'sdkKey . Adapter won’t start");
			return false;
		}
		
		// connect to rewarded video service
        if(!Tapjoy.isConnected()) {
            // These settings apply only on the first connect; a later startAdapter call while the
            // SDK is connected skips the debug flag and the user id entirely.
            boolean debugEnabled = getConfiguration(configs, DEBUG_ENABLED, false, Boolean.class);
            Tapjoy.setDebugEnabled(debugEnabled);
            
            String userId = getConfiguration(configs, USER_ID, String.class);
    		Hashtable<String, Object> connectFlags = new Hashtable<String, Object>();
    		if(!StringUtils.nullOrEmpty(userId)){
    		    connectFlags.put("TJC_OPTION_USER_ID", userId);
    		}
    		
            // Connecting is asynchronous, so startAdapter returns true before the outcome is
            // known; a connect failure is ignored here.
            Tapjoy.connect(activity, sdkKey, connectFlags, new TJConnectListener() {
                
                @Override
                public void onConnectSuccess() {
                    // If the callback fires before the rewarded video adapter is created below,
                    // this check skips it; that adapter's constructor calls connectDidFinish
                    // itself when Tapjoy is already connected.
                    if(rewardedVideoAdapter != null){
                        rewardedVideoAdapter.connectDidFinish();
                    }
                }
                
                @Override
                public void onConnectFailure() {
                    // NOOP
                }
            });
        }
        
        // create interstitial ad adapter
        interstitialAdapter = new TapjoyInterstitialMediationAdapter(this, activity, configs);
        
        // The interstitial adapter is always created because it can take its placement id from
        // request context data; the video adapter has no such fallback and needs this name.
        if (!StringUtils.nullOrEmpty(mVideoPlacementName)) {
            // create rewarded video ad adapter
            rewardedVideoAdapter = new TapjoyRewardedVideoMediationAdapter(this, activity, configs);
        } else {
            FyberLogger.w(TAG, "The 'videoPlacementName' parameter is missing. The Tapjoy Rewarded Video adapter won’t start.");
        }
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
	
	@Override
	public RewardedVideoMediationAdapter<TapjoyMediationAdapter> getVideoMediationAdapter() {
		return rewardedVideoAdapter;
	}
	
	@Override
	public InterstitialMediationAdapter<TapjoyMediationAdapter> getInterstitialMediationAdapter() {
		return interstitialAdapter;
	}

    @Override
    public BannerMediationAdapter<TapjoyMediationAdapter> getBannerMediationAdapter() {
        return null;
    }
	
    @Override
    protected Set<?> getListeners() {
        return null;
    }
    
    // Used by the interstitial adapter as the fallback when context data carries no
    // "tpn_placement_id".
    public String getInterstitialPlacementName() {
        return mInterstitialPlacementName;
    }
    
    // Used by the rewarded video adapter as the only source of its placement name.
    public String getVideoPlacementName() {
        return mVideoPlacementName;
    }
    
}
