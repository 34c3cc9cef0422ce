/*
 * Adapts a prepared InMobiBanner to the framework's BannerWrapper. The constructor installs a
 * listener that forwards load success, every load failure as an error message, interactions as
 * clicks, and leaving the app. getView returns a new RelativeLayout container, which adds the
 * banner and calls load() when it is attached to a window. The containers and destroy share the
 * bannerView field: once destroy removes the banner and clears the field, no container can add it
 * again.
 */
package com.fyber.mediation.inmobi.banner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fyber.ads.banners.mediation.BannerWrapper;
import com.fyber.utils.FyberLogger;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;

import java.util.Map;

public class InMobiBannerWrapper extends BannerWrapper {

    private static final String TAG = InMobiBannerWrapper.class.getSimpleName();

    private InMobiBanner bannerView;
    private final Activity activity;
    /**
     * The pixel size from the banner adapter. It is applied to each container so the container
     * matches the banner.
     */
    private RelativeLayout.LayoutParams bannerLayoutParams;

    public InMobiBannerWrapper(final InMobiBanner banner,
                               final Activity activity,
                               final RelativeLayout.LayoutParams bannerLayoutParams) {
        this.bannerView = banner;
        this.activity = activity;
        this.bannerLayoutParams = bannerLayoutParams;

        banner.setListener(new InMobiBanner.BannerAdListener() {
            @Override
            public void onAdLoadSucceeded(InMobiBanner inMobiBanner) {
                onBannerLoaded();
            }

            @Override
            public void onAdLoadFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus inMobiAdRequestStatus) {
                // Unlike the adapter's listener, every status code here, including NO_FILL and
                // REQUEST_TIMED_OUT, is reported through onBannerError.
                switch(inMobiAdRequestStatus.getStatusCode()) {
                    case NO_FILL:
                        FyberLogger.d(TAG,"Ad load failed: NO_FILL");
                        onBannerError("Error: No fill");
                        break;
                    case INTERNAL_ERROR:
                        onBannerError("Error: Internal error");
                        break;
                    case AD_NO_LONGER_AVAILABLE:
                        onBannerError("Error: Ad no longer available");
                        break;
                    case REQUEST_INVALID:
                        onBannerError("Error: Request invalid");
                        break;
                    case EARLY_REFRESH_REQUEST:
                        onBannerError("Error: Early refresh request");
                        break;
                    case REQUEST_TIMED_OUT:
                        FyberLogger.i(TAG, "Banner request timed out.");
                        onBannerError("Error: Request timed out");
                        break;
                    case SERVER_ERROR:
                        onBannerError("Error: Server error");
                        break;
                    case NETWORK_UNREACHABLE:
                        onBannerError("Error: Network unreachable");
                        break;
                    default:
                        onBannerError("Error: Unknown error");
                        break;
                }
            }

            @Override
            public void onAdDisplayed(InMobiBanner inMobiBanner) {
                // Nothing to do here
            }

            @Override
            public void onAdDismissed(InMobiBanner inMobiBanner) {
                // Nothing to do here
            }

            @Override
            public void onAdInteraction(InMobiBanner inMobiBanner, Map<Object, Object> map) {
                // Any interaction counts as a click, and the map's contents are ignored.
                onBannerClick();
            }

            @Override
            public void onUserLeftApplication(InMobiBanner inMobiBanner) {
                onBannerLeftApplication();
            }

            @Override
            public void onAdRewardActionCompleted(InMobiBanner inMobiBanner, Map<Object, Object> map) {
                // Nothing to do here
            }
        });

    }

    /**
     * Each call creates a new container. The banner joins only the first container attached while
     * the banner has no parent, so a second container attached meanwhile stays empty.
     */
    public View getView() {
        return new InMobiBannerWithAttachListener();
    }

    @Override
    public void destroy() {
        // detach from window
        final ViewGroup parent = (ViewGroup)bannerView.getParent();
        if (parent != null) {
            parent.removeView(bannerView);
        }
        bannerView = null;
    }

    /**
     * Non-static so it can read the wrapper's activity, bannerLayoutParams and bannerView.
     */
    private class InMobiBannerWithAttachListener extends RelativeLayout{

        public InMobiBannerWithAttachListener() {
            super(activity);
            setLayoutParams(bannerLayoutParams);
        }

        /**
         * Loading waits until the container is in a window. The banner is added first so it loads
         * inside its layout. Attached again, the container keeps the banner it holds; after
         * destroy() it stays empty.
         */
        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            if (bannerView != null && bannerView.getParent() == null) {
                addView(bannerView);
                bannerView.load();
            }
        }
    }
}
