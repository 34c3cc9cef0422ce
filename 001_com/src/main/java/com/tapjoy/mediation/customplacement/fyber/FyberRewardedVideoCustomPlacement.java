/*
 * Serves Fyber rewarded videos inside Tapjoy as a custom placement and passes earned rewards back.
 * requestContentWithCustomPlacementParams stores the Tapjoy listener and the activity, then, on
 * the main thread, asks RewardedVideoRequester for a video with a VirtualCurrencyRequester
 * attached. requestCallback either keeps the returned intent and reports a load, or reports a
 * failure. showContent is gated on a kept intent: it opens a TJContentActivity whose producer
 * starts the Fyber video for a result, reports it shown and drops the intent, and the matching
 * result reports dismissal and closes the host. virtualCurrencyCallback turns a currency success
 * into a Tapjoy reward and only logs its errors.
 */
package com.tapjoy.mediation.customplacement.fyber;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.fyber.ads.AdFormat;
import com.fyber.currency.VirtualCurrencyErrorResponse;
import com.fyber.currency.VirtualCurrencyResponse;
import com.fyber.requesters.RequestCallback;
import com.fyber.requesters.RequestError;
import com.fyber.requesters.RewardedVideoRequester;
import com.fyber.requesters.VirtualCurrencyCallback;
import com.fyber.requesters.VirtualCurrencyRequester;
import com.tapjoy.TJContentActivity;
import com.tapjoy.TapjoyErrorMessage;
import com.tapjoy.TapjoyLog;
import com.tapjoy.mediation.TJCustomPlacement;
import com.tapjoy.mediation.TJCustomPlacementListener;

/**
 * Rewarded video Custom Placement that serves Fyber rewarded videos through Tapjoy
 */

public class FyberRewardedVideoCustomPlacement implements TJCustomPlacement {
	private static final String TAG = "FyberRewardedVideoCustomPlacement"; 
	// request code for the Fyber rewarded video activity
	private static final int REWARDED_VIDEO_REQUEST_CODE = 1337; 
	// Activity used to request and show the ad
	private Activity activity;
	// variable for saving the fyber rewarded video intent
	private Intent fyberIntent;
	// variable for saving the Tapjoy listener
	private TJCustomPlacementListener tapjoyListener;
	
	static {
		TapjoyLog.i(TAG, "Class loaded with  version 3.0.0");
	}
	
	@Override
	public void requestContentWithCustomPlacementParams(Context appContext, final TJCustomPlacementListener listener, Bundle customPlacementParams) {
		TapjoyLog.i(TAG, "Tapjoy requesting rewarded video content from Fyber");
		
		// Set before the context check because the failure path and all later callbacks report
		// through it.
		tapjoyListener = listener;
		// A non-activity context ends the request here with a failure, because both the requester
		// and the host activity need an Activity.
		if (appContext instanceof Activity) {
			activity = (Activity)appContext;
			
			//request rewarded video content from Fyber on the UI thread
			Runnable request = new Runnable() {
				@Override
				public void run() {
					// The attached currency requester routes currency responses to
					// virtualCurrencyCallback, which is the only place a reward is reported to
					// Tapjoy.
					VirtualCurrencyRequester virtualCurrencyRequester = VirtualCurrencyRequester.create(virtualCurrencyCallback);
					RewardedVideoRequester.create(requestCallback).withVirtualCurrencyRequester(virtualCurrencyRequester).request(activity);
				}
			};		
			
			// Calls Fyber inline on the main thread, or posts the request to the main looper from
			// any other thread.
			if (Looper.myLooper() == Looper.getMainLooper()) {
				request.run();
			} else {
				Handler mainHandler = new Handler(appContext.getMainLooper());
				mainHandler.post(request);
			}
			
		} else {
			TapjoyLog.e(TAG, new TapjoyErrorMessage(TapjoyErrorMessage.ErrorType.SDK_ERROR, "Cannot construct ad unit. Context was not an activity."));
			tapjoyListener.onCustomPlacementFailure(new Error(TAG + "Cannot construct ad unit. Context was not an activity."));
		}
	}

	@Override
	public void showContent() {
		// Check to see if the Fyber rewarded video is available
		if (fyberIntent != null) {
			Handler mainHandler = new Handler(Looper.getMainLooper());
			// Show the Fyber AD on the mainthread
			Runnable showAdRunnable = new Runnable() {
				@Override
				public void run() {
					try {
						// The producer's show runs inside the TJContentActivity host, and
						// onActivityResult receives the video activity's result there.
						TJContentActivity.start(activity, new TJContentActivity.AbstractContentProducer() {
							public void show(Activity hostActivity) {
								// present Fyber rewarded video content and send callback signals on the Tapjoy listener
								TapjoyLog.i(TAG, "Showing Fyber rewarded video content for custom placement");
								try {
									// On failure to start the video activity, the host is closed
									// and the early return skips the shown callback, leaving the
									// intent in place.
									hostActivity.startActivityForResult(fyberIntent, REWARDED_VIDEO_REQUEST_CODE);
								} catch (ActivityNotFoundException e) {
									tapjoyListener.onCustomPlacementFailure(new Error("Failed to start Fyber rewarded video"));
									hostActivity.finish();
									return;
								}
								tapjoyListener.onCustomPlacementContentShown();

								// Reset the intent since the Content has been shown
								fyberIntent = null;
							}
							public void onActivityResult(Activity hostActivity, int requestCode, int resultCode, Intent intent) {
								// Only the result carrying this request code counts as the video
								// closing; it reports dismissal and finishes the host.
								if (requestCode==REWARDED_VIDEO_REQUEST_CODE) {
									TapjoyLog.i(TAG, "Closing Fyber rewarded video content for custom placement");
									tapjoyListener.onCustomPlacementContentDismiss();
									hostActivity.finish();
								}
							}
						}, false);
					} catch (ActivityNotFoundException e) {
						// Can not start Fyber rewarded video
						TapjoyLog.e(TAG, new TapjoyErrorMessage(TapjoyErrorMessage.ErrorType.SDK_ERROR, "Failed to start Fyber rewarded video"));
						// Handles a failure to start the host activity itself rather than the
						// Fyber video inside it.
						tapjoyListener.onCustomPlacementFailure(new Error("Failed to start Fyber rewarded video"));
					}
				}

			};
			mainHandler.post(showAdRunnable);
		}
	}
	
	// Listener with callbacks for Fyber Rewarded Video
	private RequestCallback requestCallback = new RequestCallback() {

		@Override
		public void onAdAvailable(Intent intent) {
			TapjoyLog.i(TAG, "Fyber rewarded video available");
			// Kept until showContent presents it. A newer successful request replaces it.
			fyberIntent = intent;
			tapjoyListener.onCustomPlacementLoad();
		}

		@Override
		public void onAdNotAvailable(AdFormat adFormat) {
			TapjoyLog.e(TAG, new TapjoyErrorMessage(TapjoyErrorMessage.ErrorType.SDK_ERROR, "Fyber " + "onAdNotAvailable: " + adFormat.name()));
			tapjoyListener.onCustomPlacementFailure(new Error("Fyber " + "onAdNotAvailable: " + adFormat.name()));
		}

		@Override
		public void onRequestError(RequestError requestError) {
			// Logs a fixed message, but the failure sent to Tapjoy carries Fyber's error
			// description.
			TapjoyLog.e(TAG, new TapjoyErrorMessage(TapjoyErrorMessage.ErrorType.SDK_ERROR, "Fyber rewarded video failed to load"));
			tapjoyListener.onCustomPlacementFailure(new Error("Fyber " + "onRequestError: " + requestError.getDescription()));
		}
	};
	
	/**
	 * Both error callbacks only log, so a failed currency request yields neither a reward nor a
	 * failure on the Tapjoy listener.
	 */
	VirtualCurrencyCallback virtualCurrencyCallback = new VirtualCurrencyCallback() {

		@Override
		public void onError(VirtualCurrencyErrorResponse virtualCurrencyErrorResponse) {
			TapjoyLog.e(TAG, new TapjoyErrorMessage(TapjoyErrorMessage.ErrorType.SDK_ERROR, "Virtual Currency Server error received - " + virtualCurrencyErrorResponse.getErrorMessage()));
		}

		@Override
		public void onRequestError(RequestError error) {
			TapjoyLog.e(TAG, new TapjoyErrorMessage(TapjoyErrorMessage.ErrorType.SDK_ERROR, "Fyber " + "request error: " + error.getDescription()));
		}

		@Override
		public void onSuccess(VirtualCurrencyResponse response) {
			// The int cast truncates toward zero, so a delta of 2.9 coins is reported as a reward
			// of 2, and any delta below 1 is reported as 0.
			double deltaOfCoins = response.getDeltaOfCoins();
			TapjoyLog.i(TAG, "Fyber rewarded video completed with reward: " + response.getCurrencyName() + ", amount:" + (int)deltaOfCoins);
			tapjoyListener.onCustomPlacementReward(response.getCurrencyName(), (int)deltaOfCoins);
		}
	};
}
