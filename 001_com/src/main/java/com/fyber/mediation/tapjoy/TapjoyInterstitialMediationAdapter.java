/*
 * Bridges one Tapjoy placement into the Fyber interstitial mediation flow. The constructor runs
 * checkForAds once. checkForAds either reports an already loaded placement as available, or, on
 * the main thread, creates a placement for the parent adapter's interstitial placement name and
 * requests its content. The Tapjoy SDK then answers through the TJPlacementListener callbacks:
 * request results become setAdAvailable or setAdError, and show and dismiss events become
 * interstitialShown and interstitialClosed. The tjPlacement field is shared by all these steps, so
 * show relies on a placement already created by an earlier check.
 */
package com.fyber.mediation.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fyber.ads.interstitials.mediation.InterstitialMediationAdapter;
import com.fyber.utils.FyberLogger;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;

import java.util.Map;

public class TapjoyInterstitialMediationAdapter extends
		InterstitialMediationAdapter<TapjoyMediationAdapter> implements
		TJPlacementListener {

	private static final String TAG = TapjoyInterstitialMediationAdapter.class
			.getSimpleName();
	
	private final Map<String, Object> configs;

	private TJPlacement tjPlacement;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	
	public TapjoyInterstitialMediationAdapter(
			TapjoyMediationAdapter mediationAdapter, Activity activity, Map<String, Object> configs) {
		super(mediationAdapter);
		
		mActivity = activity;
		this.configs = configs;
		checkForAds(activity);
	}

	private Activity mActivity = null;

	@Override
	protected void show(Activity activity) {
		FyberLogger.i(TAG, "show()");
		// The impression and close events come later, through onContentShow and onContentDismiss.
		tjPlacement.showContent();
	}

	@Override
	protected void checkForAds(final Context context) {
		FyberLogger.i(TAG, "checkForAds()");
		// A placement whose content is already loaded is reported at once, with no new request.
		// Otherwise a fresh placement replaces any previous one, and its outcome arrives later
		// through the listener callbacks.
		if (tjPlacement != null && tjPlacement.isContentReady()) {
			setAdAvailable();
		} else {
			// placements have to be created and requested on the main thread
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					tjPlacement = new TJPlacement(context,
							adapter.getInterstitialPlacementName(),
							TapjoyInterstitialMediationAdapter.this);
					tjPlacement.setMediationName("fyber");
					tjPlacement.setAdapterVersion("3.0.0");
					tjPlacement.requestContent();		
				}
			});
		}
	}

	@Override
	public void onRequestSuccess(TJPlacement tjPlacement) {
		// A successful request alone does not mean an ad is ready, because readiness is reported
		// through onContentReady. So only a response with no content is turned into an error here.
		if (!tjPlacement.isContentAvailable()) {
			setAdError("No Tapjoy interstitials available");
		}		
	}

	@Override
	public void onRequestFailure(TJPlacement tjPlacement, TJError tjError) {
		setAdError("Tapjoy interstitial request failed");
	}

	@Override
	public void onContentReady(TJPlacement tjPlacement) {
		setAdAvailable();
	}

	@Override
	public void onContentShow(TJPlacement tjPlacement) {
		interstitialShown();
	}

	@Override
	public void onContentDismiss(TJPlacement tjPlacement) {
		interstitialClosed();
	}

	@Override
	public void onPurchaseRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String productId) {
	}

	@Override
	public void onRewardRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String itemId, int quantity) {
	}	
}
