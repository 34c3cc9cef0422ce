/*
 * Serves Fyber interstitials inside Tapjoy as a custom placement, in two phases.
 * requestContentWithCustomPlacementParams stores the Tapjoy listener and the activity, then asks
 * the Fyber InterstitialRequester for an ad on the main thread. requestCallback either keeps the
 * returned intent and reports a load, or reports a failure. showContent does nothing until an
 * intent is kept. Once one is, it opens a TJContentActivity on the main thread whose producer
 * starts the Fyber intent for a result, reports it shown and discards the intent, so the same ad
 * is not shown twice. The matching activity result then reports dismissal and closes the host.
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
import com.fyber.requesters.InterstitialRequester;
import com.fyber.requesters.RequestCallback;
import com.fyber.requesters.RequestError;
import com.tapjoy.TJContentActivity;
import com.tapjoy.TapjoyErrorMessage;
import com.tapjoy.TapjoyLog;
import com.tapjoy.mediation.TJCustomPlacement;
import com.tapjoy.mediation.TJCustomPlacementListener;

/**
 * Interstitial Custom Placement that serves Fyber interstitials through Tapjoy
 */

public class FyberCustomPlacement implements TJCustomPlacement {	
	private static final String TAG = "FyberInterstitialCustomPlacement";
	// request code for the Fyber interstitial activity
	private static final int INTERSTITIAL_REQUEST_CODE = 5678;  
	// Activity used to request and show the ad
	private Activity activity;
	// variable for saving the fyber interstitial
	private Intent fyberIntent;
	// variable for saving the Tapjoy listener
	private TJCustomPlacementListener tapjoyListener;
	
	static {
		TapjoyLog.i(TAG, "Class loaded with  version 3.0.0");
	}
	
	@Override
	public void requestContentWithCustomPlacementParams(Context appContext, final TJCustomPlacementListener listener, Bundle customPlacementParams) {
		TapjoyLog.i(TAG, "Tapjoy requesting interstitial content from Fyber");
		
		// The listener is stored before the context check because the failure path below and every
		// later callback report through it.
		tapjoyListener = listener;
		
		// Only an Activity works, since both the Fyber request and the later TJContentActivity
		// start need one. Any other context fails at once.
		if (appContext instanceof Activity) {
			activity = (Activity)appContext;
			
			//request interstitial content from Fyber on the main thread
			Runnable request = new Runnable() {
				@Override
				public void run() {
					InterstitialRequester.create(requestCallback).request(activity);
				}
			};		
			
			// Runs the request inline when already on the main thread and otherwise posts it to
			// the main looper, so Fyber is always called from the main thread.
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
		// Check to see if the Fyber interstitial is available
		if (fyberIntent != null) {
			Handler mainHandler = new Handler(Looper.getMainLooper());
			// Show the Fyber AD on the mainthread
			Runnable showAdRunnable = new Runnable() {
				@Override
				public void run() {
					try {
						// TJContentActivity hosts the Fyber activity. The producer's show runs
						// inside that host, and its onActivityResult receives the Fyber activity's
						// result.
						TJContentActivity.start(activity, new TJContentActivity.AbstractContentProducer() {
							public void show(Activity hostActivity) {
								// present Fyber ad and send callback signals on the Tapjoy listener
								TapjoyLog.i(TAG, "Showing Fyber interstitial content for custom placement");
								try {
									// If the Fyber activity cannot be started, the failure is
									// reported and the empty host is closed. Returning early skips
									// the shown callback and keeps the intent.
									hostActivity.startActivityForResult(fyberIntent, INTERSTITIAL_REQUEST_CODE);
								} catch (ActivityNotFoundException e) {
									tapjoyListener.onCustomPlacementFailure(new Error("Failed to start Fyber interstitial"));
									hostActivity.finish();
									return;
								}
								tapjoyListener.onCustomPlacementContentShown();

								// clear the intent since the content has been shown
								fyberIntent = null;
							}
							public void onActivityResult(Activity hostActivity, int requestCode, int resultCode, Intent intent) {
								// The request code separates the Fyber result from any other
								// result the host receives; only this one triggers dismissal and
								// closes the host.
								if (requestCode==INTERSTITIAL_REQUEST_CODE) {
									TapjoyLog.i(TAG, "Closing Fyber interstitial content for custom placement");
									tapjoyListener.onCustomPlacementContentDismiss();
									hostActivity.finish();
								}
							}
						}, false);
					} catch (ActivityNotFoundException e) {
						// Could not start Fyber interstitial
						TapjoyLog.e(TAG, new TapjoyErrorMessage(TapjoyErrorMessage.ErrorType.SDK_ERROR, "Failed to start Fyber interstitial"));
						// Handles a failure to start the host activity itself, as opposed to the
						// Fyber activity inside it.
						tapjoyListener.onCustomPlacementFailure(new Error("Failed to start Fyber interstitial"));
					}
				}
			};
			mainHandler.post(showAdRunnable);
		}
	}
	
	// Listener with callbacks for Fyber Interstitial
	private RequestCallback requestCallback = new RequestCallback() {

		@Override
		public void onAdAvailable(Intent intent) {
			TapjoyLog.i(TAG, "Fyber interstitial available");
			// Kept for showContent. A later successful request overwrites it.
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
			TapjoyLog.e(TAG, new TapjoyErrorMessage(TapjoyErrorMessage.ErrorType.SDK_ERROR, "Fyber " + "onRequestError: " + requestError.getDescription()));
			tapjoyListener.onCustomPlacementFailure(new Error("Fyber " + "onRequestError: " + requestError.getDescription()));
		}
	};
}
