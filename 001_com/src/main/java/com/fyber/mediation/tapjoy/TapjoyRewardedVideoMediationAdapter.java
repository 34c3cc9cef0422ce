/*
 * Bridges one Tapjoy placement into the Fyber rewarded video mediation flow. videosAvailable is
 * first called from the constructor. It either reports an already loaded placement as a successful
 * validation, or, on the main thread, creates a placement for the parent adapter's video placement
 * name and requests content. The placement listener callbacks then map each request outcome to a
 * validation result. While content is on screen, the adapter is also registered as the global
 * Tapjoy video listener so that video errors and completion are forwarded. That registration is
 * cleared on dismiss.
 */
package com.fyber.mediation.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fyber.ads.videos.mediation.RewardedVideoMediationAdapter;
import com.fyber.ads.videos.mediation.TPNVideoValidationResult;
import com.fyber.utils.FyberLogger;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJVideoListener;
import com.tapjoy.Tapjoy;

import java.util.Map;

public class TapjoyRewardedVideoMediationAdapter extends
		RewardedVideoMediationAdapter<TapjoyMediationAdapter> implements
		TJPlacementListener, TJVideoListener {

	private static final String TAG = TapjoyRewardedVideoMediationAdapter.class
			.getSimpleName();
	
	private final Activity mActivity;
	private final Map<String, Object> configs;

	private TJPlacement tjPlacement;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public TapjoyRewardedVideoMediationAdapter(final TapjoyMediationAdapter adapter,
			Activity activity, final Map<String, Object> configs) {
		super(adapter);
		this.mActivity = activity;
		this.configs = configs;
		videosAvailable(mActivity);
	}

	@Override
	public void videosAvailable(final Context context) {
		FyberLogger.i(TAG, "videosAvailable()");
		// Reuses a loaded placement without a new request. Otherwise a new placement replaces the
		// old one, and the answer arrives asynchronously through the callbacks below.
		if (tjPlacement != null && tjPlacement.isContentReady()) {
			sendValidationEvent(TPNVideoValidationResult.Success);
		} else {
			// placements have to be created and requested on the main thread
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					tjPlacement = new TJPlacement(context,
							mAdapter.getVideoPlacementName(),
							TapjoyRewardedVideoMediationAdapter.this);
					tjPlacement.setMediationName("fyber");
					tjPlacement.setAdapterVersion("3.0.0");
					tjPlacement.requestContent();
				}
			});
		}
	}

	@Override
	public void startVideo(Activity activity) {
		FyberLogger.i(TAG, "startVideo()");
		tjPlacement.showContent();
	}

	/**
	 * Only logs; all loading happens in videosAvailable.
	 */
	@Override
	public void startPrecaching() {
		FyberLogger.i(TAG, "startPrecaching()");
	}

	@Override
	public void onRequestSuccess(TJPlacement tjPlacement) {
		// A success without content maps to NoVideoAvailable. A success with content is reported
		// later by onContentReady as Success.
		if (!tjPlacement.isContentAvailable()) {
			sendValidationEvent(TPNVideoValidationResult.NoVideoAvailable);
		}		
	}

	@Override
	public void onRequestFailure(TJPlacement tjPlacement, TJError error) {
		sendValidationEvent(TPNVideoValidationResult.NetworkError);
	}

	@Override
	public void onContentReady(TJPlacement tjPlacement) {
		sendValidationEvent(TPNVideoValidationResult.Success);
	}

	@Override
	public void onContentShow(TJPlacement tjPlacement) {
		// The video listener is registered only while content is shown, so the video events it
		// receives belong to this placement. Because it is global SDK state, dismissal must clear
		// it.
		Tapjoy.setVideoListener(this);
		notifyVideoStarted();
	}

	@Override
	public void onContentDismiss(TJPlacement tjPlacement) {
		Tapjoy.setVideoListener(null);
		notifyCloseEngagement();
	}

	@Override
	public void onPurchaseRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String productId) {
	}

	@Override
	public void onRewardRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String itemId, int quantity) {
	}

	@Override
	public void onVideoStart() {
	}

	@Override
	public void onVideoError(int statusCode) {
		notifyVideoError();
	}

	@Override
	public void onVideoComplete() {
		// Marking the video as played happens here on completion; onRewardRequest does not take
		// part in it.
		setVideoPlayed();
	}	
}
