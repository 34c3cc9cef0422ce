/* Stand-in for the host SDK (mediation API 5): the base of banner sub-adapters. */
package com.fyber.ads.banners.mediation;

import android.content.Context;

import com.fyber.ads.banners.BannerSize;
import com.fyber.mediation.EventSource;
import com.fyber.mediation.MediationAdapter;

import java.util.List;

public abstract class BannerMediationAdapter<V extends MediationAdapter> extends EventSource {

    protected final V adapter;

    public BannerMediationAdapter(V adapter) {
        this.adapter = adapter;
    }

    protected abstract boolean checkForAds(Context context, List<BannerSize> bannerSizes);

    /**
     * Host side: asks for a banner of one of the sizes.
     */
    public boolean requestAd(Context context, List<BannerSize> bannerSizes) {
        return checkForAds(context, bannerSizes);
    }

    /**
     * The wrapper's own events go to the same listener.
     */
    protected void setAdAvailable(BannerWrapper wrapper) {
        wrapper.setListener(getMediationListener());
        fire("available", wrapper);
    }

    protected void setAdNotAvailable() {
        fire("notAvailable", null);
    }

    protected void setAdError(String message) {
        fire("error", message);
    }
}
