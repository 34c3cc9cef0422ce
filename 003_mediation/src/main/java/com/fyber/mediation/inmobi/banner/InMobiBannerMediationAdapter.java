/*
 * Answers a banner request by building an InMobiBanner on the UI thread from the first requested
 * size and the configured placement id. It then reports the banner as available, wrapped in an
 * InMobiBannerWrapper, without loading it; loading starts only when the wrapper's view is attached
 * to a window. A bad placement id is reported as an ad error, and bad refresh-interval values are
 * only logged. Before a new banner is handed out, any earlier view carrying BANNER_TAG is removed
 * from the activity's content view.
 */
package com.fyber.mediation.inmobi.banner;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fyber.ads.banners.BannerSize;
import com.fyber.ads.banners.mediation.BannerMediationAdapter;
import com.fyber.mediation.MediationAdapter;
import com.fyber.mediation.inmobi.InMobiMediationAdapter;
import com.fyber.utils.FyberLogger;
import com.fyber.utils.StringUtils;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;

import java.util.List;
import java.util.Map;

public class InMobiBannerMediationAdapter extends BannerMediationAdapter<InMobiMediationAdapter> {

    private static final String TAG = InMobiBannerMediationAdapter.class.getSimpleName();
    /**
     * Set on each banner this adapter builds, so the next request can find the previous banner in
     * the content view.
     */
    public static final String BANNER_TAG = "INMOBI_BANNER_TAG";

    private InMobiBanner bannerAd;
    private Map<String, Object> configs;
    /**
     * Used for the UI thread, as the InMobiBanner context, for screen density and to reach the
     * content view.
     */
    private Activity mActivity;


    public InMobiBannerMediationAdapter(InMobiMediationAdapter mediationAdapter, Activity activity, final Map<String, Object> configs) {
        super(mediationAdapter);
        this.configs = configs;
        this.mActivity = activity;
    }

    /**
     * Returns true as soon as the runnable is posted. The real outcome arrives later through
     * setAdAvailable, setAdError or setAdNotAvailable. With an empty size list the runnable only
     * logs and reports nothing.
     */
    @Override
    protected boolean checkForAds(final Context context, final List<BannerSize> bannerSizes) {

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if(bannerSizes.isEmpty()){
                    FyberLogger.i(TAG,"No banner sizes available");
                    return;
                }

                // Only the first size is used. For a request of [320x50, 300x250], the banner is
                // built at 320x50.
                final BannerSize bannerSize = bannerSizes.get(0);

                // The banner placement id must be a decimal number. Anything else, including a
                // missing value, is reported as an ad error.
                final Long banId;
                // Long.parseLong accepts only a bare decimal with an optional sign. For example,
                // "12345" parses, while " 12345" or "12a" throws and ends the request with an
                // error.
                try {
                    banId = Long.parseLong(
                                MediationAdapter.
                                getConfiguration(configs, InMobiMediationAdapter.BANNER_PLACEMENT_ID, String.class));
                } catch (NumberFormatException e) {
                    FyberLogger.e(TAG, "Incorrect banner placement id. Long value required.");
                    setAdError("Error: Incorrect banner placement id");
                    return;
                }

                bannerAd = new InMobiBanner(mActivity, banId);
                // The wrapper built below sets its own listener on this same banner in its
                // constructor. load() is called only from the wrapper's container view.
                bannerAd.setListener(new InMobiBanner.BannerAdListener() {
                    @Override
                    public void onAdLoadSucceeded(InMobiBanner inMobiBanner) {
                        // Nothing to do here. We will notify the client when the ad is loaded in the view (see InMobiBannerWrapper)
                    }

                    @Override
                    public void onAdLoadFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus inMobiAdRequestStatus) {
                        // NO_FILL is reported as not available rather than as an error.
                        // REQUEST_TIMED_OUT is only logged and reports no state.
                        switch(inMobiAdRequestStatus.getStatusCode()) {
                            case NO_FILL:
                                setAdNotAvailable();
                                break;
                            case INTERNAL_ERROR:
                                setAdError("Error: Internal error");
                                break;
                            case AD_NO_LONGER_AVAILABLE:
                                setAdError("Error: Ad no longer available");
                                break;
                            case REQUEST_INVALID:
                                setAdError("Error: Request invalid");
                                break;
                            case EARLY_REFRESH_REQUEST:
                                setAdError("Error: Early refresh request");
                                break;
                            case REQUEST_TIMED_OUT:
                                FyberLogger.i(TAG, "Banner request timed out.");
                                break;
                            case SERVER_ERROR:
                                setAdError("Error: Server error");
                                break;
                            case NETWORK_UNREACHABLE:
                                setAdError("Error: Network unreachable");
                                break;
                            default:
                                setAdError("Error: Unknown error");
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
                        // Nothing to do here
                    }

                    @Override
                    public void onUserLeftApplication(InMobiBanner inMobiBanner) {
                        // Nothing to do here
                    }

                    @Override
                    public void onAdRewardActionCompleted(InMobiBanner inMobiBanner, Map<Object, Object> map) {
                        // Nothing to do here
                    }
                });

                // Optionally set the refresh interval for the banner ad
                String refreshIntervalString =
                        MediationAdapter.getConfiguration(configs, InMobiMediationAdapter.BANNER_REFRESH_INTERVAL, String.class);
                // A missing or empty value leaves the interval unset, and "30" sets it to 30
                // seconds. "0" or "-5" is skipped with a debug log, and "abc" is logged as an
                // error. None of these stops the banner from being offered.
                if (StringUtils.notNullNorEmpty(refreshIntervalString)) {
                    try {
                        int refreshInterval = Integer.parseInt(refreshIntervalString);
                        if (refreshInterval > 0) {
                            bannerAd.setRefreshInterval(refreshInterval);
                            FyberLogger.d(TAG, "Banner ad refresh interval set to: " + refreshInterval + " seconds.");
                        } else {
                            FyberLogger.d(TAG, "Banner ad refresh interval value cannot be negative.");
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        FyberLogger.e(TAG, "Invalid refresh interval received. Please provide a valid integer value.");
                     }
                }

                // Sizes are taken as dp and converted to pixels. For example, 320x50 at density
                // 2.0 becomes 640x100 px, and at density 1.5 becomes 480x75 px.
                int width = dpToPx(bannerSize.getWidth());
                int height = dpToPx(bannerSize.getHeight());

                RelativeLayout.LayoutParams bannerLayoutParams =
                        new RelativeLayout.LayoutParams(width, height);

                // Make sure we remove any previous banner views added to the root
                // in order to avoid leaks
                bannerAd.setLayoutParams(bannerLayoutParams);
                // Looks in the activity's content view for a view carrying BANNER_TAG from an
                // earlier request and removes it from that view. The new banner is tagged only
                // after this lookup.
                ViewGroup parentView = mActivity.findViewById(android.R.id.content);
                View previousView = parentView.findViewWithTag(BANNER_TAG);
                if (previousView != null) {
                    parentView.removeView(previousView);
                }

                bannerAd.setTag(BANNER_TAG);

                InMobiBannerWrapper inMobiBannerWrapper =
                        new InMobiBannerWrapper(bannerAd, mActivity, bannerLayoutParams);

                // Reported available before any load attempt. Load success and later failures
                // reach the framework through the wrapper's listener.
                setAdAvailable(inMobiBannerWrapper);
            }
        });

        return true;
    }

    /**
     * Rounds to the nearest pixel. For example, 28 dp at density 2.625 is 73.5, which rounds to 74
     * px.
     */
    private int dpToPx(int dp) {
        float density = mActivity.getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }



}
