/* Stand-in for the host SDK (mediation API 5): the base of rewarded-video sub-adapters. */
package com.fyber.ads.videos.mediation;

import android.app.Activity;
import android.content.Context;

import com.fyber.mediation.EventSource;
import com.fyber.mediation.MediationAdapter;

/**
 * The host calls videosAvailable and startVideo itself.
 */
public abstract class RewardedVideoMediationAdapter<V extends MediationAdapter> extends EventSource {

    protected final V mAdapter;

    public RewardedVideoMediationAdapter(V adapter) {
        this.mAdapter = adapter;
    }

    public abstract void videosAvailable(Context context);

    public abstract void startVideo(Activity activity);

    public abstract void startPrecaching();

    protected void sendValidationEvent(TPNVideoValidationResult result) {
        fire("validation", result);
    }

    protected void notifyVideoStarted() {
        fire("started", null);
    }

    protected void setVideoPlayed() {
        fire("played", null);
    }

    protected void notifyCloseEngagement() {
        fire("closed", null);
    }

    protected void notifyVideoError() {
        fire("videoError", null);
    }
}
