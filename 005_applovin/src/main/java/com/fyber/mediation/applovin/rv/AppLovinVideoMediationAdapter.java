/*
 * Serves AppLovin rewarded videos through one incentivized interstitial created from the
 * constructor's activity. videosAvailable answers at once when an ad is ready and otherwise
 * preloads, leaving adReceived or failedToReceiveAd to give the validation result. startVideo
 * shows only a ready ad. The adapter is its own load, display, playback and reward listener. So
 * playback start reports started, reward verification reports played, and hiding the ad reports
 * the close engagement.
 */
package com.fyber.mediation.applovin.rv;

import android.app.Activity;
import android.content.Context;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinErrorCodes;
import com.fyber.ads.videos.mediation.RewardedVideoMediationAdapter;
import com.fyber.ads.videos.mediation.TPNVideoValidationResult;
import com.fyber.mediation.applovin.AppLovinMediationAdapter;
import com.fyber.utils.FyberLogger;

import java.util.Map;

/**
 * AppLovin implementation for Rewarded Videos, through its rewarded (incentivized) interstitial
 */
public class AppLovinVideoMediationAdapter
        extends RewardedVideoMediationAdapter<AppLovinMediationAdapter>
        implements AppLovinAdLoadListener, AppLovinAdDisplayListener, AppLovinAdVideoPlaybackListener,
        AppLovinAdRewardListener {
    public static final String TAG = AppLovinVideoMediationAdapter.class.getSimpleName();

    /**
     * Created once and reused for every preload and show.
     */
    private final AppLovinIncentivizedInterstitial incentivizedInterstitial;

    public AppLovinVideoMediationAdapter(AppLovinMediationAdapter mediationAdapter,
                                         Activity activity,
                                         String userId) {
        super(mediationAdapter);
        this.incentivizedInterstitial = AppLovinIncentivizedInterstitial.create(activity);
        // The user id reaches AppLovin as its user identifier, for server-side rewards.
        this.incentivizedInterstitial.setUserIdentifier(userId);
    }

    @Override
    public void videosAvailable(Context context) {
        // A ready ad is reported at once; otherwise the result arrives in adReceived or
        // failedToReceiveAd.
        if (incentivizedInterstitial.isAdReadyToDisplay()) {
            sendValidationEvent(TPNVideoValidationResult.Success);
        } else {
            // Passing this routes the load result to adReceived or failedToReceiveAd.
            incentivizedInterstitial.preload(this);
        }
    }

    @Override
    public void startVideo(Activity activity) {
        if (incentivizedInterstitial.isAdReadyToDisplay()) {
            // This adapter is passed as all three of the reward, playback and display listeners
            // for the shown ad.
            incentivizedInterstitial.show(activity, this, this, this);
        } else {
            FyberLogger.d(TAG, "AppLovin rewarded video is not ready");
            // A start without a ready ad reports an error and does not load one.
            notifyVideoError();
        }
    }

    @Override
    public void startPrecaching() {
        // Only logs; loading happens in videosAvailable.
        FyberLogger.d(TAG, "startPrecaching()");
    }

    @Override
    public void adReceived(AppLovinAd appLovinAd) {
        FyberLogger.d(TAG, "AppLovin adReceived");
        sendValidationEvent(TPNVideoValidationResult.Success);
    }

    @Override
    public void failedToReceiveAd(int errorCode) {
        // No fill means no video is available rather than an error.
        if (errorCode == AppLovinErrorCodes.NO_FILL) {
            FyberLogger.d(TAG, "AppLovin failedToReceiveAd: No Fill");
            sendValidationEvent(TPNVideoValidationResult.NoVideoAvailable);
        } else {
            FyberLogger.d(TAG, "AppLovin failedToReceiveAd with errorCode " + errorCode);
            // Every other error code is reported as a generic Error.
            sendValidationEvent(TPNVideoValidationResult.Error);
        }
    }

    @Override
    public void adDisplayed(AppLovinAd ad) {
        FyberLogger.d(TAG, "AppLovin adDisplayed");
    }

    @Override
    public void videoPlaybackBegan(AppLovinAd ad) {
        FyberLogger.d(TAG, "AppLovin videoPlaybackBegan");
        // Started is reported when playback begins, not when the ad is displayed.
        notifyVideoStarted();
    }

    @Override
    public void userRewardVerified(AppLovinAd ad, Map<String, String> response) {
        FyberLogger.d(TAG, "AppLovin userRewardVerified");
        // Played comes only from AppLovin's reward verification, not from playback ending.
        setVideoPlayed();
    }

    @Override
    public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
        // Only logs, whether or not the video was fully watched.
        FyberLogger.d(TAG, "AppLovin videoPlaybackEnded");
    }

    @Override
    public void adHidden(AppLovinAd ad) {
        FyberLogger.d(TAG, "AppLovin adHidden");
        // The close engagement is reported when the ad is hidden.
        notifyCloseEngagement();
    }
}
