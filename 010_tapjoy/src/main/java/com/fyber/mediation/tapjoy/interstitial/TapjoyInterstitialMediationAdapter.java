/*
 * Bridges Tapjoy interstitial placements to the mediation interstitial flow. checkForAds builds
 * and requests a TJPlacement on the main thread. The TJPlacementListener callbacks translate
 * Tapjoy's results into setAdAvailable, setAdNotAvailable, setAdError, interstitialShown and
 * interstitialClosed. show relies on tjPlacement having been created by an earlier checkForAds.
 */
package com.fyber.mediation.tapjoy.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fyber.ads.interstitials.mediation.InterstitialMediationAdapter;
import com.fyber.mediation.tapjoy.TapjoyMediationAdapter;
import com.fyber.utils.FyberLogger;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;

import java.util.Map;

public class TapjoyInterstitialMediationAdapter extends InterstitialMediationAdapter<TapjoyMediationAdapter> implements TJPlacementListener {
	
	private final static String TAG = TapjoyInterstitialMediationAdapter.class.getSimpleName();
	/**
	 * Posts to the main looper, so placement creation and requestContent run on the main thread
	 * whatever thread calls checkForAds.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	
	private TJPlacement tjPlacement;
	private final Map<String, Object> configs;
	/**
	 * Set once requestContent is issued, and cleared by onRequestFailure, onContentReady or an
	 * onRequestSuccess that has no content.
	 */
	private boolean isRequesting = false;
    private Activity mActivity = null;

	public TapjoyInterstitialMediationAdapter(TapjoyMediationAdapter mediationAdapter, final Activity activity, Map<String, Object> configs) {
		super(mediationAdapter);
		mActivity = activity;
		this.configs = configs;
	}
	
	@Override 
	protected void show(Activity activity) {
	    FyberLogger.i(TAG, "show()");   
		// Precondition: checkForAds must already have created tjPlacement, which is null before
		// then.
		tjPlacement.showContent();
	}
	
	@Override 
	protected void checkForAds(final Context context) {
	    FyberLogger.i(TAG, "checkForAds()");   
		// A placement that is already loaded from an earlier request is reported as available at
		// once, without issuing a new request.
		if (tjPlacement != null && tjPlacement.isContentReady()) {
			setAdAvailable();
			return;
		}
		
		if (!isRequesting){
		    mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The placement id is chosen in order: a non-empty "tpn_placement_id" from
                    // context data wins, then the configured interstitialPlacementName; if both
                    // are null or empty, the check ends with setAdError("no_placement_id") and no
                    // request is made.
                    String placementId = getContextData().get("tpn_placement_id");
                    if (placementId == null || placementId.equals(""))
                    {
                        FyberLogger.d(TAG, "No placement id found in context data, falling back to configs.");
                        
                        placementId = adapter.getInterstitialPlacementName();
                        if (placementId == null || placementId.equals(""))
                        {
                            FyberLogger.w(TAG, "no_placement_id");
                            setAdError("no_placement_id");
                            return;
                        }
                    }
                    
                    // Each request replaces the earlier placement, with this adapter as its
                    // listener so the callbacks below receive its results.
                    tjPlacement = new TJPlacement(context, placementId, TapjoyInterstitialMediationAdapter.this);
                    tjPlacement.setMediationName("fyber");
                    tjPlacement.setAdapterVersion("4.0.0");
                    tjPlacement.requestContent();
                    isRequesting = true;
                }
            });
			
		}		
	}

	@Override
	public void onRequestSuccess(TJPlacement tjPlacement) {
	    // When content is available but not yet ready, isRequesting stays set and onContentReady
	    // reports the outcome later.
	    if(!tjPlacement.isContentAvailable()){
	        isRequesting = false;
	        FyberLogger.i(TAG, "No Tapjoy interstitials available");
	        setAdNotAvailable();
	    }
	}

	@Override
	public void onRequestFailure(TJPlacement tjPlacement, TJError e) {
		isRequesting = false;
		setAdError("Tapjoy interstitial request failed");
	}

	@Override
	public void onContentReady(TJPlacement tjPlacement) {
		isRequesting = false;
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

	/**
	 * Purchase and reward requests from Tapjoy are ignored for interstitials.
	 */
	@Override
	public void onPurchaseRequest(TJPlacement placement, TJActionRequest actionRequest, String productId) {	
	}

	@Override
	public void onRewardRequest(TJPlacement placement, TJActionRequest actionRequest, String itemId, int quantity) {
	}

}
