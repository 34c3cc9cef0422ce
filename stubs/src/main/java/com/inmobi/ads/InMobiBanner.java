/* Stand-in for the InMobi SDK: a banner view, loaded once InMobi was initialised. */
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.inmobi.sdk.InMobiSdk;

import java.util.Collections;
import java.util.Map;

public class InMobiBanner extends FrameLayout {

    public interface BannerAdListener {

        void onAdLoadSucceeded(InMobiBanner banner);

        void onAdLoadFailed(InMobiBanner banner, InMobiAdRequestStatus status);

        void onAdDisplayed(InMobiBanner banner);

        void onAdDismissed(InMobiBanner banner);

        void onAdInteraction(InMobiBanner banner, Map<Object, Object> params);

        void onUserLeftApplication(InMobiBanner banner);

        void onAdRewardActionCompleted(InMobiBanner banner, Map<Object, Object> rewards);
    }

    private BannerAdListener listener;
    private int refreshInterval;

    /**
     * A tap on the banner is an interaction that takes the user out of the app.
     */
    public InMobiBanner(Context context, long placementId) {
        super(context);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onAdInteraction(InMobiBanner.this, Collections.<Object, Object>emptyMap());
                listener.onUserLeftApplication(InMobiBanner.this);
            }
        });
    }

    public void setListener(BannerAdListener listener) {
        this.listener = listener;
    }

    /**
     * In this stub the interval is only stored for getRefreshInterval and the banner never reloads
     * by itself, unlike InMobi, which refreshes a loaded banner on that interval.
     */
    public void setRefreshInterval(int seconds) {
        refreshInterval = seconds;
    }

    public int getRefreshInterval() {
        return refreshInterval;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Here the outcome depends only on InMobiSdk.loadFailure and ignores the placement
                // id, with no ad request to InMobi.
                InMobiAdRequestStatus failure = InMobiSdk.loadFailure();
                if (failure == null) {
                    listener.onAdLoadSucceeded(InMobiBanner.this);
                } else {
                    listener.onAdLoadFailed(InMobiBanner.this, failure);
                }
            }
        });
    }
}
