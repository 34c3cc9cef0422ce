/*
 * Loads and plays InMobi rewarded videos through an InMobiInterstitial and maps its callbacks onto
 * rewarded video mediation events. Availability checks run on the main thread: a ready ad is
 * reported as success, and otherwise a new ad is built from the configured placement id and
 * loaded, unless a load is already under way. Load results become validation events, with SDK
 * status codes mapped to timeout, network, no-video or generic errors. Dismissing an ad reports
 * the close and starts a new check, and construction starts the first check.
 */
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

public class InMobiVideoMediationAdapter extends RewardedVideoMediationAdapter<InMobiMediationAdapter>
        implements InMobiInterstitial.InterstitialAdListener2 {

    private static final String TAG = InMobiVideoMediationAdapter.class.getSimpleName();
    private final Activity mActivity;
    private final Map<String, Object> configs;
    /**
     * Main-looper handler, so every availability check, and with it every ad creation and load,
     * runs on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private InMobiInterstitial mRewardedAd;
    // Set while a load is under way, so that a check in the meantime waits for its result.
    private boolean mLoading;

    public InMobiVideoMediationAdapter(InMobiMediationAdapter mediationAdapter,
                                       Activity activity, Map<String, Object> configs) {
        super(mediationAdapter);
        this.mActivity = activity;
        this.configs = configs;
        // Starts the first load as soon as the adapter exists, before the framework asks for
        // anything.
        videosAvailable(mActivity);
    }

    private void initVideo() {
        // The parent creates this adapter only when the rewarded video placement id is non-empty.
        // An id that is not a long is reported as a validation error.
        long placementId;
        try {
            // getConfiguration yields a String; a value such as "12ab" makes Long.parseLong throw,
            // and the check ends with an Error event.
            placementId = Long.parseLong(MediationAdapter.getConfiguration(configs,
                    InMobiMediationAdapter.REWARDED_VIDEO_PLACEMENT_ID, String.class));
        } catch (NumberFormatException e) {
            FyberLogger.w(TAG, "Incorrect placement id. Long value required.");
            sendValidationEvent(TPNVideoValidationResult.Error);
            return;
        }
        // Each check that gets here builds a new ad object with this adapter as its listener,
        // replacing the previous one.
        mRewardedAd = new InMobiInterstitial(mActivity, placementId, this);

        // Same request extras as the interstitial adapter: the mediation tag and the Fyber release
        // version.
        Map<String, String> params = new HashMap<>();
        params.put("tp", "c_sponsorpay");
        params.put("tp-ver", Fyber.RELEASE_VERSION_STRING);
        mRewardedAd.setExtras(params);
    }

    private void loadVideo() {
        if (mRewardedAd == null) {
            FyberLogger.w(TAG, "mRewardedAd is null.");
        } else {
            // Set before load so that a check arriving before the result does not start a second
            // load; both load callbacks clear it.
            mLoading = true;
            mRewardedAd.load();
        }
    }

    @Override
    public void startVideo(Activity activity) {
        // When no ad is ready, nothing is shown and a video error is sent.
        if (mRewardedAd != null && mRewardedAd.isReady()) {
            mRewardedAd.show();
        } else {
            notifyVideoError();
        }
    }

    @Override
    public void startPrecaching() {
    }

    @Override
    public void videosAvailable(Context context) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // A ready ad is reused and reported at once. A load under way answers through its
                // own result. Otherwise a fresh ad object is created and loaded, and the result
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
    public void onAdRewardActionCompleted(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
        // This reward callback is what marks the video as played, separate from the started and
        // close events.
        setVideoPlayed();
    }

    @Override
    public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {
        notifyVideoError();
    }

    @Override
    public void onAdWillDisplay(InMobiInterstitial inMobiInterstitial) {

    }

    @Override
    public void onAdDisplayed(InMobiInterstitial inMobiInterstitial) {
        notifyVideoStarted();
    }

    @Override
    public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
        // Reports the close first, then runs an availability check, which loads a fresh ad unless
        // a load is under way.
        notifyCloseEngagement();
        videosAvailable(mActivity);
    }

    @Override
    public void onAdInteraction(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {

    }

    @Override
    public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial) {
        // Clearing the flag lets a later check start a new load once this ad is no longer ready.
        mLoading = false;
        sendValidationEvent(TPNVideoValidationResult.Success);
    }

    @Override
    public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
        // Cleared before the mapping so that any later check can retry the load.
        mLoading = false;
        InMobiAdRequestStatus.StatusCode errorCode = inMobiAdRequestStatus.getStatusCode();

        FyberLogger.e(TAG, "onAdLoadFailed() : errorCode = " + errorCode);
        // Unreachable network and server errors both count as NetworkError, and codes not listed
        // fall to the generic Error.
        switch (errorCode) {
            case REQUEST_TIMED_OUT:
                sendValidationEvent(TPNVideoValidationResult.Timeout);
                break;
            case NETWORK_UNREACHABLE:
                sendValidationEvent(TPNVideoValidationResult.NetworkError);
                break;
            case SERVER_ERROR:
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


    @Override
    public void onAdReceived(InMobiInterstitial inMobiInterstitial) {

    }

    @Override
    public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {

    }
}
