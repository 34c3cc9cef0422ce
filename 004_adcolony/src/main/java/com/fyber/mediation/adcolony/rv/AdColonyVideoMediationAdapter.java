/*
 * Serves AdColony rewarded videos. videosAvailable requests an ad for the first rewarded zone; the
 * Listener keeps a filled ad in mAdColonyInterstitial and reports validation; startVideo shows
 * that kept ad. The field is written only by Listener callbacks and read by startVideo, so a video
 * can start only after a fill. Opening reports started, a successful reward reports played, and
 * closing reports the close engagement.
 */
package com.fyber.mediation.adcolony.rv;

import android.app.Activity;
import android.content.Context;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyZone;
import com.fyber.ads.videos.mediation.RewardedVideoMediationAdapter;
import com.fyber.ads.videos.mediation.TPNVideoValidationResult;
import com.fyber.mediation.adcolony.AdColonyMediationAdapter;
import com.fyber.utils.FyberLogger;

import java.util.List;

/**
 * Requests and shows AdColony rewarded videos from the first configured rewarded zone; AdColony's
 * reward listener marks a video as played.
 */
public class AdColonyVideoMediationAdapter extends RewardedVideoMediationAdapter<AdColonyMediationAdapter> {

	private static String TAG = AdColonyVideoMediationAdapter.class.getSimpleName();

	/**
	 * Only the first entry is used, so the list must hold at least one id; an empty list makes
	 * get(0) throw.
	 */
	private List<String> rewardedZoneIds;
	private boolean showConfirmationDialog;

	private AdColonyInterstitial mAdColonyInterstitial;
	/**
	 * One Listener instance serves every request and every shown ad.
	 */
	private AdColonyInterstitialListener listener = new Listener();

	public AdColonyVideoMediationAdapter(AdColonyMediationAdapter adapter, List<String> rewardedZoneIds, boolean showConfirmationDialog) {
		super(adapter);
		this.rewardedZoneIds = rewardedZoneIds;
		this.showConfirmationDialog = showConfirmationDialog;
		// Set in the constructor, so the reward listener is in place before any ad can be shown.
		AdColony.setRewardListener(new AdColonyRewardListener() {
			@Override
			public void onReward(AdColonyReward reward) {
				// An unsuccessful reward leaves the video not marked as played.
				if (reward.success()) {
					setVideoPlayed();
				}
			}
		});
	}

	@Override
	public void videosAvailable(Context context) {
		String zoneId = rewardedZoneIds.get(0);
		FyberLogger.i(TAG, "Got zone id for rewarded video: " + zoneId);
		// The result arrives later in onRequestFilled or onRequestNotFilled.
		AdColony.requestInterstitial(zoneId, listener, new AdColonyAdOptions().enableConfirmationDialog(showConfirmationDialog));
	}

	@Override
	public void startVideo(Activity activity) {
		// The ad is null until a fill and again after a no-fill or close, so each filled ad is
		// shown at most once.
		if (mAdColonyInterstitial == null || mAdColonyInterstitial.isExpired()) {
			FyberLogger.w(TAG, "No video to show, you have to request it first");
			notifyVideoError();
			return;
		}
		mAdColonyInterstitial.show();
	}

	@Override
	public void startPrecaching() {
		// Nothing is loaded here; ads are requested in videosAvailable.
		FyberLogger.i(TAG, "startPrecaching()");
	}

	private class Listener extends AdColonyInterstitialListener {
		@Override
		public void onRequestFilled(AdColonyInterstitial adColonyInterstitial) {
			mAdColonyInterstitial = adColonyInterstitial;
			sendValidationEvent(TPNVideoValidationResult.Success);
		}
		@Override
		public void onRequestNotFilled(AdColonyZone zone) {
			mAdColonyInterstitial = null;
			sendValidationEvent(TPNVideoValidationResult.NoVideoAvailable);
		}
		@Override
		public void onOpened(AdColonyInterstitial ad) {
			notifyVideoStarted();
		}
		@Override
		public void onClosed(AdColonyInterstitial ad) {
			notifyCloseEngagement();
			// Cleared after notifying, so a closed ad is not shown again.
			mAdColonyInterstitial = null;
		}
	}
}
