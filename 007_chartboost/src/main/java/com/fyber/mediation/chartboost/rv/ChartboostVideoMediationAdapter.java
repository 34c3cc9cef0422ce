/*
 * Connects Chartboost rewarded video to the mediation base class, always at the default rewarded
 * location. Caching is requested on construction when the parent adapter allows it and again at
 * each availability check. Showing falls back to a video error when nothing is cached, and the
 * fyber-prefixed methods forward events to the base class.
 */
package com.fyber.mediation.chartboost.rv;

import android.app.Activity;
import android.content.Context;

import com.chartboost.sdk.Chartboost;
import com.fyber.ads.videos.mediation.RewardedVideoMediationAdapter;
import com.fyber.ads.videos.mediation.TPNVideoValidationResult;
import com.fyber.mediation.chartboost.ChartboostMediationAdapter;

public class ChartboostVideoMediationAdapter extends RewardedVideoMediationAdapter<ChartboostMediationAdapter> implements IFyberChartboostMBE {

	private static final String TAG = ChartboostVideoMediationAdapter.class.getSimpleName();
	
	public ChartboostVideoMediationAdapter(ChartboostMediationAdapter mediationAdapter) {
		super(mediationAdapter);
		// Caching early, if allowed, gives the video time to load before the first check.
		if (mAdapter.shouldCacheRewardedVideo()) {
			checkForVideo();
		}
	}

	public void checkForVideo() {
		Chartboost.cacheRewardedVideo(ChartboostMediationAdapter.LOCATION_REWARDED_VIDEO_DEFAULT);
	}
	

	@Override
	public void videosAvailable(Context context) {
		Chartboost.setShouldPrefetchVideoContent(true);
		Chartboost.cacheRewardedVideo(ChartboostMediationAdapter.LOCATION_REWARDED_VIDEO_DEFAULT);
		// The cache request just above may not have finished yet, so a fresh call can report
		// NoVideoAvailable.
		sendValidationEvent(Chartboost.hasRewardedVideo(ChartboostMediationAdapter.LOCATION_REWARDED_VIDEO_DEFAULT) ? TPNVideoValidationResult.Success : TPNVideoValidationResult.NoVideoAvailable);
	}
	
	@Override
	public void startVideo(Activity parentActivity) {		
		if(Chartboost.hasRewardedVideo(ChartboostMediationAdapter.LOCATION_REWARDED_VIDEO_DEFAULT)) {
			Chartboost.showRewardedVideo(ChartboostMediationAdapter.LOCATION_REWARDED_VIDEO_DEFAULT);
		} else {
			// With no cached video, the error tells the mediation layer that nothing will play.
			notifyVideoError();
		}
	}

	/**
	 * Caching happens in the constructor and in videosAvailable instead.
	 */
	@Override
	public void startPrecaching() {
	}

	@Override
	public void fyberSendValidationEvent(TPNVideoValidationResult result) {
		sendValidationEvent(result);
	}

	@Override
	public void fyberNotifyVideoStarted() {
		notifyVideoStarted();
	}

	@Override
	public void fyberNotifyVideoError() {
		notifyVideoError();
	}

	@Override
	public void fyberNotifyCloseEngagement() {
		notifyCloseEngagement();
	}

	@Override
	public void fyberSetVideoPlayed() {
		setVideoPlayed();
	}
	
	
}
