/*
 * Starts AdColony mediation. startAdapter reads the app id, the rewarded-video and interstitial
 * zone lists and the client options from the publisher's config map, and refuses to start when no
 * zone or no app id is given. Configuring the SDK and creating the per-format adapters are then
 * posted to the main thread, so the getters return null until that runnable has run, and stay null
 * for a format with no zones. The config map is kept in a field because getZoneIds and
 * shouldShowConfirmationDialog read it, so it must be set before they are called.
 */
package com.fyber.mediation.adcolony;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;
import com.fyber.ads.banners.mediation.BannerMediationAdapter;
import com.fyber.mediation.MediationAdapter;
import com.fyber.mediation.adcolony.interstitial.AdColonyInterstitialMediationAdapter;
import com.fyber.mediation.adcolony.rv.AdColonyVideoMediationAdapter;
import com.fyber.mediation.annotations.AdapterDefinition;
import com.fyber.utils.FyberLogger;
import com.fyber.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

@AdapterDefinition(apiVersion = BuildConfig.API_VERSION, name = BuildConfig.ADAPTER_NAME, version = BuildConfig.ADAPTER_VERSION, sdkFeatures = {"banners", "blended"})
public class AdColonyMediationAdapter extends MediationAdapter {

	/**
	 * Pool of the keys that the publisher must supply within the configs object
	 * that is given to the method
	 * {@link #startAdapter(Activity, Map)}.
	 */
	public static final String APP_ID = "app.id",
							ZONE_IDS_REWARDED_VIDEO = "zone.ids.rewarded.video",
							ZONE_IDS_INTERSTITIAL = "zone.ids.interstitial",
							CLIENT_OPTIONS = "client.options",
							CONFIRMATION_DIALOG = "with.confirmation.dialog";
    private static final String TAG = AdColonyMediationAdapter.class.getSimpleName(),
    							DEVICE_ID = "device.id",
								CUSTOM_ID = "custom.id";


	
	// Set only by the runnable posted in startAdapter, and only when the matching zone list is
	// non-empty; null before that.
	private AdColonyVideoMediationAdapter mVideoMediationAdapter;
	private AdColonyInterstitialMediationAdapter mInterstitialMediationAdapter;
	// Bound to the main looper, so the posted SDK configuration runs on the UI thread whichever
	// thread calls startAdapter.
	private final Handler mHandler = new Handler(Looper.getMainLooper());
    // Config map from the last startAdapter call; getZoneIds and shouldShowConfirmationDialog read
    // this field, not a parameter.
    private Map<String, Object> configs;
    private List<String> mZoneIdInterstitialList;
    private List<String> mZoneIdRewardedVideoList;

	@Override
	public boolean startAdapter(final Activity activity, Map<String, Object> configs) {
	    
	    // Below Android 4.0 the adapter reports failure and nothing is configured.
	    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
	        FyberLogger.w(TAG, "AdColony requires Android Version 4.0.0\n" +
                    "The mediation adapter will not be started");
	        return false;
	    }
	    
	    // Must be stored before the zone lookups below, because getZoneIds reads the field.
	    this.configs = configs;
		
		FyberLogger.i(TAG, "Starting AdColony adapter");

		String appId = getConfiguration(this.configs, APP_ID, String.class);
        // Neither list is ever null; a missing key gives an empty list.
        mZoneIdInterstitialList = getZoneIds(ZONE_IDS_INTERSTITIAL);
        mZoneIdRewardedVideoList = getZoneIds(ZONE_IDS_REWARDED_VIDEO);
        
        final String clientOptions = getConfiguration(this.configs, CLIENT_OPTIONS, String.class);
		
		// Rewarded-video zones come first, then interstitial ones; a zone listed under both keys
		// appears twice in the array given to AdColony.configure.
		List<String> tUsedZones = new ArrayList<String>();
		tUsedZones.addAll(mZoneIdRewardedVideoList);
		tUsedZones.addAll(mZoneIdInterstitialList);
		
		// Validate initialisation parameters
		if (tUsedZones.isEmpty()) {
			// The zone check runs before the app-id check, so with neither given only the zone
			// warning is logged.
			FyberLogger.w(TAG, "At least one Zone ID must be provided! Adapter won't start.");
			return false;
		} else if(StringUtils.nullOrEmpty(appId)){
            FyberLogger.w(TAG, "App Id is not provided! Adapter won't start");
			return false;
		}

        /*
         * Configure the AdColony SDK on the main thread
         */
		
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// The options are built inside the runnable, so getUserId is called on the main
				// thread when configuration actually happens.
				AdColony.configure(activity, getAdColonyOptionsFromString(clientOptions), appId, tUsedZones.toArray(new String[tUsedZones.size()]));
				// create instances after start the adapter
				
				if (!mZoneIdInterstitialList.isEmpty()) {
				    // The adapter gets the same list object held in mZoneIdInterstitialList.
				    mInterstitialMediationAdapter = new AdColonyInterstitialMediationAdapter(AdColonyMediationAdapter.this, mZoneIdInterstitialList);
				}
				if (!mZoneIdRewardedVideoList.isEmpty()) {
                    mVideoMediationAdapter = new AdColonyVideoMediationAdapter(AdColonyMediationAdapter.this, mZoneIdRewardedVideoList, shouldShowConfirmationDialog());
				}
			}
		});
		
		// True means configuration was scheduled, not that AdColony has finished configuring.
		return true;
	}
    /**
     *
     * @param clientOptionsString Client options separated by commas e.g.,
     * zone:xxx,app_version:x.x.x,origin_store:xxx
     * if any of zone, app_version or origin_store value was left blank keep read
     * @return The AdColony options
     */
    private AdColonyAppOptions getAdColonyOptionsFromString(String clientOptionsString) {
		AdColonyAppOptions options = new AdColonyAppOptions();
		if (clientOptionsString != null) {
			try {
				// The app version is the field before the store: the text between the last ','
				// and the ':' before it; for "zone:z1,app_version:1.2,origin_store:google" that is
				// "1.2". With no comma the substring throws and the version stays unset.
				int versionEnd = clientOptionsString.lastIndexOf(',');
				String appVersion = clientOptionsString.substring(clientOptionsString.lastIndexOf(':', versionEnd) + 1,
						versionEnd);
				options.setAppVersion(appVersion);
			} catch (IndexOutOfBoundsException ignore) {

			}
			try {
				// The store is everything after the last ':'; for
				// "zone:z1,app_version:1.2,origin_store:google" that is "google", and with no ':'
				// the store stays unset.
				int storeSeparator = clientOptionsString.lastIndexOf(':');
				if (storeSeparator >= 0) {
					String store = clientOptionsString.substring(storeSeparator + 1);
					options.setOriginStore(store);
				}
			} catch (Exception ignore) { }
		}

		// The user id is set even when no client options were given.
		options.setUserID(getUserId());
		return options;
	}

	@Override
	public String getName() {
		return BuildConfig.ADAPTER_NAME;
	}

	@Override
	public String getVersion() {
		return BuildConfig.ADAPTER_VERSION;
	}
	
	@Override
	public AdColonyVideoMediationAdapter getVideoMediationAdapter() {
		return mVideoMediationAdapter;
	}
	
	@Override
	public AdColonyInterstitialMediationAdapter getInterstitialMediationAdapter() {
		return mInterstitialMediationAdapter;
	}

    @Override
    public BannerMediationAdapter<AdColonyMediationAdapter> getBannerMediationAdapter() {
        return null;
    }

    @Override
    protected Set<?> getListeners() {
        return null;
    }

    // Accepts zones either as a String[] value, dropping null or empty entries, or as one string
    // split on ','. For example, "z1,z2" gives [z1, z2], and any spaces around a comma stay part
    // of the id.
    private List<String> getZoneIds(String selectedZoneId) {
        List<String> zoneIds = new LinkedList<>();

        String zoneIdString;
        // The array form is tried first; only when it yields null is the same key read again as a
        // String.
        String[] zoneIdsFromAnnotation = getConfiguration(this.configs, selectedZoneId, String[].class);
        if (null != zoneIdsFromAnnotation) {
            for (String id : zoneIdsFromAnnotation) {
                if (StringUtils.notNullNorEmpty(id)) {
                    zoneIds.add(id);
                }
            }
        } else {
            zoneIdString = getConfiguration(this.configs, selectedZoneId, String.class);
            if (StringUtils.notNullNorEmpty(zoneIdString)) {
                zoneIds = Arrays.asList(zoneIdString.split(","));
            }
        }
        FyberLogger.i(this.getName(), "selected zone id: " + selectedZoneId + "; " + Arrays.toString(zoneIds.toArray()));
        return zoneIds;
    }

    private boolean shouldShowConfirmationDialog() {
        // Reads the flag that startAdapter passes to the rewarded-video adapter; Boolean.FALSE is
        // handed to getConfiguration along with the key.
        return getConfiguration(this.configs, CONFIRMATION_DIALOG, Boolean.FALSE, Boolean.class);
    }
}
