package com.fyber.mediation.chartboost.rv;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Chartboost;
import com.fyber.ads.videos.mediation.RewardedVideoMediationAdapter;
import com.fyber.ads.videos.mediation.TPNVideoValidationResult;
import com.fyber.mediation.chartboost.ChartboostMediationAdapter;

public class ChartboostVideoMediationAdapter extends RewardedVideoMediationAdapter<ChartboostMediationAdapter> implements IFyberChartboostRV {

    /** Logger tag */
    private static final String TAG = ChartboostVideoMediationAdapter.class.getSimpleName();

    /** Clicked flag */
    private boolean isClicked = false;

    /** Close delay in ms */
    private static final long DELAY = 1000;

    /** Handler for delay */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Constructor for Chartboost
     */
    public ChartboostVideoMediationAdapter(ChartboostMediationAdapter mediationAdapter){
        super(mediationAdapter);
        // Prefetching is enabled before the first cache request.
        Chartboost.setShouldPrefetchVideoContent(true);
        checkForVideos();
    }

    /**
     * Implementation of the chartboost video check
     */
    public void checkForVideos() {
        // The placement name must match the one used in the availability checks and in show.
        Chartboost.cacheRewardedVideo(ChartboostMediationAdapter.LOCATION_REWARDED_VIDEO_DEFAULT);
    }

    /**
     * Method called when user wants to know videos are available on the mediation adapter
     */
    public void videosAvailable(Context context) {
        if (Chartboost.hasRewardedVideo(ChartboostMediationAdapter.LOCATION_REWARDED_VIDEO_DEFAULT)) {
            sendValidationEvent(TPNVideoValidationResult.Success);
        } else {
            sendValidationEvent(TPNVideoValidationResult.NoVideoAvailable);
            // Request a new cache so a later availability check can succeed.
            checkForVideos();
        }
    }

    /**
     * Method called when we want to start the video playing
     *
     * @param parentActivity a reference to the {@link Activity} where the video should play
     */
    public void startVideo(Activity parentActivity) {
        if (Chartboost.hasRewardedVideo(ChartboostMediationAdapter.LOCATION_REWARDED_VIDEO_DEFAULT)) {
            Chartboost.showRewardedVideo(ChartboostMediationAdapter.LOCATION_REWARDED_VIDEO_DEFAULT);
        } else {
            // With nothing cached, report an error instead of showing.
            notifyVideoError();
        }
    }

    /**
     * Notifies the mediation adapter that this SDK is potentially interested in getting a video loaded in the future.
     * Adapters receiving this call should do whatever they can in order to start loading videos for the placement.
     */
    public void startPrecaching() {
        checkForVideos();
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
    public void fyberNotifyVideoLoadError() {
        // A load failure is reported as a validation Error.
        sendValidationEvent(TPNVideoValidationResult.Error);
    }

    @Override
    public void fyberNotifyClickedRewardedVideo() {
        // Read and cleared by the next close callback.
        isClicked = true;

    }

    @Override
    public void fyberNotifyClosedRewardedVideo() {
        // A close after a click marks the video played, clears the flag so the next show starts
        // fresh, and reports the close 1000 ms later on the main thread. Without a click, the
        // close is reported at once.
        if (isClicked) {
            isClicked = false;
            setVideoPlayed();
            mHandler.postDelayed(new Runnable() {
                       @Override
                       public void run() {
                           notifyCloseEngagement();
                       }
            }, DELAY);
        } else {
            notifyCloseEngagement();
        }
    }

    @Override
    public void fyberNotifyCompletedRewardedVideo() {
        setVideoPlayed();
    }
}
