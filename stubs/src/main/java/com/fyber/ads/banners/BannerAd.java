/* Stand-in for the host SDK: a banner handed to a callback that takes ads. */
package com.fyber.ads.banners;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.fyber.ads.Ad;

import java.util.List;
import java.util.Map;

public class BannerAd extends Ad {

    private final List<NetworkBannerSize> sizes;

    public BannerAd(String placementId, Map<String, String> parameters, List<NetworkBannerSize> sizes) {
        super(placementId, parameters);
        this.sizes = sizes;
    }

    public List<NetworkBannerSize> getSizes() {
        return sizes;
    }

    /**
     * Loaded; an error without a live activity.
     */
    public void display(final Activity activity, final BannerAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (canShowIn(activity)) {
                    listener.onAdLoaded(BannerAd.this);
                } else {
                    listener.onAdError(BannerAd.this, "No activity to display the banner in");
                }
            }
        });
    }
}
