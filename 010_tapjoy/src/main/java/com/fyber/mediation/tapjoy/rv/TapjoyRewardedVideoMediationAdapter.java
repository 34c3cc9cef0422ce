/*
 * Bridges a Tapjoy rewarded video placement to the mediation video flow. videosAvailable requests
 * a TJPlacement on the main thread, and the TJPlacementListener callbacks report the outcome
 * through sendValidationEvent. The TJVideoListener callbacks are registered only while content is
 * showing, and they report playback completion or errors. Fetching starts as soon as Tapjoy is
 * connected, either from the constructor or through connectDidFinish from the parent's connect
 * callback. It runs again after each dismissal.
 */
package com.fyber.mediation.tapjoy.rv;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fyber.ads.videos.mediation.RewardedVideoMediationAdapter;
import com.fyber.ads.videos.mediation.TPNVideoValidationResult;
import com.fyber.mediation.tapjoy.TapjoyMediationAdapter;
import com.fyber.utils.FyberLogger;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJVideoListener;
import com.tapjoy.Tapjoy;

import java.util.Map;

public class TapjoyRewardedVideoMediationAdapter extends RewardedVideoMediationAdapter<TapjoyMediationAdapter> implements TJPlacementListener, TJVideoListener {
	
	private final static String TAG = TapjoyRewardedVideoMediationAdapter.class.getSimpleName();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	
	/**
	 * Holds the Activity for the fetches started by connectDidFinish and onContentDismiss, which
	 * have no context of their own.
	 */
	private final Activity mActivity;
	private TJPlacement tjPlacement;
	private final Map<String, Object> configs;
	/**
	 * This flag is set before posting, so a second videosAvailable call made before the runnable
	 * runs does not post another request.
	 */
	private boolean isRequesting = false;

	public TapjoyRewardedVideoMediationAdapter(TapjoyMediationAdapter mediationAdapter, final Activity activity, Map<String, Object> configs) {
		super(mediationAdapter);
		mActivity = activity;
		this.configs = configs;
		// Covers a Tapjoy connection made before this adapter existed, when the parent's connect
		// callback had no video adapter to notify.
		if(Tapjoy.isConnected())
			connectDidFinish();
	}
	
	public void connectDidFinish(){
		videosAvailable(mActivity);
	}
	
	@Override 
	public void videosAvailable(final Context context) {
	    FyberLogger.i(TAG, "videosAvailable()");   
		// A placement that is already loaded is validated as Success without a new request.
		if (tjPlacement != null && tjPlacement.isContentReady()) {
			sendValidationEvent(TPNVideoValidationResult.Success);
			return;
		}
		
		if (!isRequesting) {			
		    isRequesting = true;
		    mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The placement name comes only from the parent's config; the parent creates
                    // this adapter only when that name is non-empty.
                    tjPlacement = new TJPlacement(context, mAdapter.getVideoPlacementName(), TapjoyRewardedVideoMediationAdapter.this);
                    tjPlacement.setMediationName("fyber");
                    tjPlacement.setAdapterVersion("4.0.0");
                    tjPlacement.requestContent();
                }
            });
		}		
	}

	@Override 
	public void startVideo(Activity activity) {
	    FyberLogger.i(TAG, "startVideo()");   
		// Precondition: videosAvailable must already have created tjPlacement.
		tjPlacement.showContent();
	}   
	
	@Override
	public void startPrecaching() {
        FyberLogger.i(TAG, "startPrecaching()"); 
		// nothing to do here
	}

	@Override
	public void onRequestSuccess(TJPlacement tjPlacement) {
		// Results map as follows: no content gives NoVideoAvailable, a failure gives NetworkError,
		// and ready content gives Success; content that is available but not ready keeps
		// isRequesting set until onContentReady.
		if(!tjPlacement.isContentAvailable()){
			isRequesting = false;
			sendValidationEvent(TPNVideoValidationResult.NoVideoAvailable);
		}
	}

	@Override
	public void onRequestFailure(TJPlacement tjPlacement, TJError e) {
		isRequesting = false;
		sendValidationEvent(TPNVideoValidationResult.NetworkError);
	}

	@Override
	public void onContentReady(TJPlacement tjPlacement) {
		isRequesting = false;
		sendValidationEvent(TPNVideoValidationResult.Success);
	}

	@Override
	public void onContentShow(TJPlacement tjPlacement) {
		// The global video listener is set on show and cleared on dismiss, so video callbacks
		// reach this adapter only between the two.
		Tapjoy.setVideoListener(this);
		notifyVideoStarted();
	}

	@Override
	public void onContentDismiss(TJPlacement tjPlacement) {
		Tapjoy.setVideoListener(null);
		// Checks for the next video before notifying the close.
		videosAvailable(mActivity);
		notifyCloseEngagement();
	}

	@Override
	public void onPurchaseRequest(TJPlacement placement, TJActionRequest actionRequest, String productId) {	
	}

	@Override
	public void onRewardRequest(TJPlacement placement, TJActionRequest actionRequest, String itemId, int quantity) {
	}

	/**
	 * Ignored because onContentShow already sends notifyVideoStarted.
	 */
	@Override
	public void onVideoStart() {
	}

	@Override
	public void onVideoError(int statusCode) {
		notifyVideoError();
	}

	@Override
	public void onVideoComplete() {
		// Completion is reported to mediation as a played video, which is separate from the close
		// that onContentDismiss reports.
		setVideoPlayed();
	}
}
