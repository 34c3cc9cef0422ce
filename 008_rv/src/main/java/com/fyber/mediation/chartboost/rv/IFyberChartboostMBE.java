/*
 * Declares the callbacks an implementer must provide for a video's validation result and its
 * start, error, close and played events.
 */
package com.fyber.mediation.chartboost.rv;

import com.fyber.ads.videos.mediation.TPNVideoValidationResult;

public interface IFyberChartboostMBE {

    public void fyberSendValidationEvent(TPNVideoValidationResult result);

    public void fyberNotifyVideoStarted();

    public void fyberNotifyVideoError();

    public void fyberNotifyCloseEngagement();

    public void fyberSetVideoPlayed();
}
