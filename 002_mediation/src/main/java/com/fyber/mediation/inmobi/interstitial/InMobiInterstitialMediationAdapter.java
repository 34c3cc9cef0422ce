/*
 * Loads and shows InMobi interstitials on behalf of the mediation layer. checkForAds posts to the
 * main thread, where getNewInterstitial resolves a placement id, builds a fresh InMobiInterstitial
 * with this object as listener and starts a load. InMobi then reports back through the listener
 * methods. These turn load results into available, not available or error states, and display
 * events into shown, closed and clicked notifications. show relies on the mInterstitial created by
 * an earlier checkForAds.
 */
package com.fyber.mediation.inmobi.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fyber.Fyber;
import com.fyber.ads.interstitials.mediation.InterstitialMediationAdapter;
import com.fyber.mediation.MediationAdapter;
import com.fyber.mediation.inmobi.InMobiMediationAdapter;
import com.fyber.utils.FyberLogger;
import com.fyber.utils.StringUtils;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;

import java.util.HashMap;
import java.util.Map;

/**
 * The class handles mediation requests for interstitials
 */
public class InMobiInterstitialMediationAdapter extends InterstitialMediationAdapter<InMobiMediationAdapter> implements
		InMobiInterstitial.InterstitialAdListener {

	private static final String TAG = InMobiInterstitialMediationAdapter.class.getSimpleName();

	/**
	 * Bound to the main looper so each load starts on the UI thread, whatever thread calls
	 * checkForAds.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	
	

	private InMobiInterstitial mInterstitial = null;
	private final Map<String, Object> configs;



	/**
	 * Constructor for the InMobi interstitial Adapter
	 * @param adapter the InMobi adapter
	 */
	public InMobiInterstitialMediationAdapter(InMobiMediationAdapter adapter, Map<String, Object> configs) {
		// configs is kept for the fallback placement id read on every request.
		super(adapter);

		this.configs = configs;
	}

	@Override
	protected void show(Activity parentActivity) {
		
		if (mInterstitial.isReady()) {
			mInterstitial.show();
		} else {
			interstitialError("Ad is not ready yet");
		}
	}



	@Override
	protected void checkForAds(final Context context) {
		FyberLogger.d(TAG, "checkForAds");
		
			mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				getNewInterstitial(context);
			}
		});
	}
	
	/**
	 * Gets the placement id from the context data. In case there's none, retrieves from the configurations
	 * @return Placement id
	 */
	private long getPlacementId() {
		// Context data wins; with an empty context id and a config id of "555", the config value
		// is used, and with both empty an ad error is set.
		String placementId = getContextData().get("tpn_placement_id");
		String configPlacementId = MediationAdapter.getConfiguration(configs, InMobiMediationAdapter.INTERSTITIAL_PLACEMENT_ID, String.class);
		
		FyberLogger.d(TAG, "Context placement id: " + placementId);
		FyberLogger.d(TAG, "Config placement id: " + configPlacementId);
		
		if (StringUtils.nullOrEmpty(placementId)) {
			if(StringUtils.notNullNorEmpty(configPlacementId)) {
				FyberLogger.w(TAG, "No placement id found in context data, " +
						"falling back to configs.");
				placementId = configPlacementId;
			} else {
				FyberLogger.w(TAG, "Error: no placement id");
				setAdError("Error: no placement id");
				// Zero is the failure value that getNewInterstitial checks before creating an ad.
				return 0;
			}
		}
		
		FyberLogger.d(TAG, "Using placement id: " + placementId);
		long placementIdLong = 0;
		
		try {
			// The id must be a decimal long, e.g. "1234567890" gives 1234567890L. Any other text
			// reports an ad error and leaves 0.
			placementIdLong = Long.parseLong(placementId);
		} catch (NumberFormatException nfe) {
			String errorMessage = "Incorrect placement id. Long value required.";
			FyberLogger.w(TAG, errorMessage);
			setAdError(errorMessage);
		}
		
		return placementIdLong;
	}

	/**
	 * Create a new InMobi Interstitial and load a new interstitial
	 * @param context the context
	 */
	private void getNewInterstitial(Context context) {

		// getPlacementId has already reported any error, so returning here sends nothing further.
		long placementId = getPlacementId();

		if (placementId == 0) {
			return;
		}

		// Each check replaces mInterstitial, so show uses the most recently created one.
		mInterstitial = new InMobiInterstitial(context, placementId, this);
		// Extra request parameters: a fixed tag and the Fyber release version.
		Map<String, String> params = new HashMap<String, String>();
		params.put("tp", "c_sponsorpay");
		params.put("tp-ver", Fyber.RELEASE_VERSION_STRING);
		mInterstitial.setExtras(params);

		if(mInterstitial != null) {
			FyberLogger.i(TAG, "Loading ad.");
			mInterstitial.load();
		} else {
			interstitialError("Interstitial is null.");
		}
	}

	/**
	 * Display callbacks map one to one onto the interstitial lifecycle notifications.
	 */
	@Override
	public void onAdDisplayed(InMobiInterstitial interstitial) {
		interstitialShown();
	}

	@Override
	public void onAdDismissed(InMobiInterstitial interstitial) {
		interstitialClosed();
	}

	@Override
	public void onAdInteraction(InMobiInterstitial interstitial, Map<Object, Object> params) {
		interstitialClicked();
	}

	@Override
	public void onAdLoadSucceeded(InMobiInterstitial interstitial) {
		setAdAvailable();
	}

	@Override
	public void onAdLoadFailed(InMobiInterstitial interstitial,
			InMobiAdRequestStatus errorStatus) {
		// NO_FILL means InMobi had no ad and maps to not available; any other code, such as
		// NETWORK_UNREACHABLE, becomes an ad error carrying the code and InMobi's message.
		InMobiAdRequestStatus.StatusCode errorCode = errorStatus.getStatusCode();

		FyberLogger.e(TAG, "onAdLoadFailed() : errorCode = " + errorCode);

		if (errorCode.equals(InMobiAdRequestStatus.StatusCode.NO_FILL)) {
			setAdNotAvailable();

		} else {
			setAdError("Interstitial failed to load with errorCode = " + 
					   errorStatus.getStatusCode() + " and error message: " +
					   errorStatus.getMessage());
		}
	}

	/**
	 * Leaving the app and reward actions need no report for interstitials.
	 */
	@Override
	public void onUserLeftApplication(InMobiInterstitial interstitial) {}

	@Override
	public void onAdRewardActionCompleted(InMobiInterstitial interstitial,
			Map<Object, Object> rewards) {}
}
