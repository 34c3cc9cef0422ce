package com.fyber.mediation.inmobi.rv;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fyber.Fyber;
import com.fyber.ads.videos.mediation.RewardedVideoMediationAdapter;
import com.fyber.ads.videos.mediation.TPNVideoValidationResult;
import com.fyber.mediation.MediationAdapter;
import com.fyber.mediation.inmobi.InMobiMediationAdapter;
import com.fyber.utils.FyberLogger;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;

import java.util.HashMap;
import java.util.Map;

/**
 * The Class InMobiVideoMediationAdapter.
 */
public class InMobiVideoMediationAdapter extends RewardedVideoMediationAdapter<InMobiMediationAdapter> implements
        InMobiInterstitial.InterstitialAdListener {
    /**
     * The TAG.
     */
    private static final String TAG = InMobiVideoMediationAdapter.class.getSimpleName();

    /**
     * Loads run on the main thread because videosAvailable posts its work through this handler.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Activity mActivity;

    /**
     * Replaced by a new instance on every check that finds no ready ad and no load under way.
     */
    private InMobiInterstitial mRewardedAd = null;
	private final Map<String, Object> configs;

    /**
     * Set while a load is under way, so that a check in the meantime waits for its result.
     */
    private boolean mLoading = false;

    /**
     * Instantiates a new InMobi video adapter.
     *
     * @param mediationAdapter the mediation adapter
     * @param activity the activity
     */
    public InMobiVideoMediationAdapter(InMobiMediationAdapter mediationAdapter, Activity activity, Map<String, Object> configs) {
        super(mediationAdapter);
        this.mActivity = activity;
        this.configs = configs;
        // Starts the first load as soon as the adapter exists, so a video can be cached before one
        // is requested.
        videosAvailable(mActivity);
    }

    /**
     * Creates the InMobi rewarded video.
     */
    private void initVideo() {
    	// startAdapter builds this adapter only with a non-empty rewarded placement id, but the id
    	// must still parse as a long. For example, "12ab" is reported as a validation error.
    	long placementId;
    	try {
    		placementId = Long.parseLong(MediationAdapter.getConfiguration(configs, InMobiMediationAdapter.REWARDED_VIDEO_PLACEMENT_ID, String.class));
    	} catch (NumberFormatException e) {
    		FyberLogger.w(TAG, "Incorrect placement id. Long value required.");
    		sendValidationEvent(TPNVideoValidationResult.Error);
    		return;
    	}
        mRewardedAd = new InMobiInterstitial(mActivity, placementId, this);
        Map<String, String> params = new HashMap<String, String>();
		params.put("tp", "c_sponsorpay");
		params.put("tp-ver", Fyber.RELEASE_VERSION_STRING);
		mRewardedAd.setExtras(params);
    }

    /**
     * Loads the InMobi rewarded video.
     */
    private void loadVideo() {
        if (mRewardedAd == null) {
            FyberLogger.w(TAG, "mRewardedAd is null.");
        } else {
        	mLoading = true;
        	mRewardedAd.load();
        }
    }

    /**
     * If the ad is not ready, nothing is shown and a video error is sent.
     */
    @Override
    public void startVideo(Activity parentActivity) {
        if (mRewardedAd != null && mRewardedAd.isReady()) {
        	mRewardedAd.show();
        } else {
        	notifyVideoError();
        }
    }

    @Override
    public void startPrecaching() {/* no op */}

    @Override
    public void videosAvailable(final Context context) {
    	mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				// A ready ad is reported straight away without reloading. A load under way answers
				// through its own result. Otherwise a new ad is created and loaded, and the result
				// arrives through onAdLoadSucceeded or onAdLoadFailed.
				if (mRewardedAd != null && mRewardedAd.isReady()) {
		            sendValidationEvent(TPNVideoValidationResult.Success);
		        } else if (!mLoading) {
		            initVideo();
		            loadVideo();
		        }
			}
		});
    }

    @Override
    public void onAdInteraction(InMobiInterstitial interstitial,
            Map<Object, Object> params) {}

    /**
     * The reward is granted only on InMobi's reward callback, not when the ad is displayed or
     * dismissed.
     */
    @Override
    public void onAdRewardActionCompleted(InMobiInterstitial interstitial,
            Map<Object, Object> rewards) {
        setVideoPlayed();
    }

    @Override
    public void onUserLeftApplication(InMobiInterstitial interstitial) {/* no op */}

    @Override
    public void onAdDisplayed(InMobiInterstitial interstitial) {
        notifyVideoStarted();
    }

    /**
     * Each dismissal starts a new load, so the next request can find a ready ad.
     */
    @Override
    public void onAdDismissed(InMobiInterstitial interstitial) {
        notifyCloseEngagement();
        videosAvailable(mActivity);
    }

    @Override
    public void onAdLoadSucceeded(
            InMobiInterstitial interstitial) {
        mLoading = false;
        sendValidationEvent(TPNVideoValidationResult.Success);
    }

    @Override
    public void onAdLoadFailed(InMobiInterstitial interstitial,
            InMobiAdRequestStatus errorStatus) {
        mLoading = false;
        InMobiAdRequestStatus.StatusCode errorCode = errorStatus.getStatusCode();
        FyberLogger.e(TAG, "onAdLoadFailed() : errorCode = " + errorCode);
        // Server errors and unreachable-network errors both map to NetworkError. Any code not
        // listed here becomes a generic Error.
        switch (errorCode) {
            case REQUEST_TIMED_OUT:
                sendValidationEvent(TPNVideoValidationResult.Timeout);
                break;

            case SERVER_ERROR:
                sendValidationEvent(TPNVideoValidationResult.NetworkError);
                break;

            case NETWORK_UNREACHABLE:
                sendValidationEvent(TPNVideoValidationResult.NetworkError);
                break;

            case NO_FILL:
                sendValidationEvent(TPNVideoValidationResult.NoVideoAvailable);
                break;

            default:
                sendValidationEvent(TPNVideoValidationResult.Error);
                break;
        }
    }
}
