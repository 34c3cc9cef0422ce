package com.fyber.mediation.chartboost.rv;

import android.app.Activity;
import android.content.Context;

import com.chartboost.sdk.Chartboost;
import com.fyber.ads.videos.mediation.RewardedVideoMediationAdapter;
import com.fyber.ads.videos.mediation.TPNVideoValidationResult;
import com.fyber.mediation.chartboost.ChartboostMediationAdapter;

public class ChartboostVideoMediationAdapter extends RewardedVideoMediationAdapter<ChartboostMediationAdapter> implements
        IFyberChartboostMBE {
    private static final String TAG = ChartboostVideoMediationAdapter.class.getSimpleName();

    public ChartboostVideoMediationAdapter(ChartboostMediationAdapter adapter) {
        super(adapter);
        // The constructor caches only when the adapter asks for it. Otherwise the first cache
        // request comes from videosAvailable.
        if (mAdapter.shouldCacheRewardedVideo()) {
            Chartboost.cacheRewardedVideo("fyber_rewarded_video");
        }
    }

    public void videosAvailable(final Context context) {

        Chartboost.setShouldPrefetchVideoContent(true);
        Chartboost.cacheRewardedVideo("fyber_rewarded_video");
        // The check runs straight after the cache request, so a video that is still loading
        // reports NoVideoAvailable. All calls must use the same location name, or show and check
        // miss the cached video.
        if (Chartboost.hasRewardedVideo("fyber_rewarded_video")) {
            sendValidationEvent(TPNVideoValidationResult.Success);
        } else {
            sendValidationEvent(TPNVideoValidationResult.NoVideoAvailable);
        }
    }

    public void startVideo(Activity parentActivity) {
        // With nothing cached, this reports a video error instead of showing.
        if (Chartboost.hasRewardedVideo("fyber_rewarded_video")) {
            Chartboost.showRewardedVideo("fyber_rewarded_video");
        } else {
            notifyVideoError();
        }

    }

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
