/*
 * Declares the callbacks that ChartboostVideoMediationAdapter implements to relay Chartboost
 * rewarded-video events into Fyber validation, start, completion and close notifications.
 */
package com.fyber.mediation.chartboost.rv;

import com.fyber.ads.videos.mediation.TPNVideoValidationResult;

public interface IFyberChartboostRV {

    void fyberSendValidationEvent(final TPNVideoValidationResult result);

    void fyberNotifyVideoStarted();

    void fyberNotifyVideoLoadError();

    /**
     * In the shown implementation, a close after a click marks the video played and sends the
     * close notice one second later.
     */
    void fyberNotifyClosedRewardedVideo();

    void fyberNotifyCompletedRewardedVideo();

    void fyberNotifyClickedRewardedVideo();
}
