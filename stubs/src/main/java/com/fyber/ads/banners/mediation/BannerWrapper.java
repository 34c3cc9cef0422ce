/* Stand-in for the host SDK (mediation API 5): a network banner as the host shows it. */
package com.fyber.ads.banners.mediation;

import android.view.View;

import com.fyber.mediation.EventSource;

public abstract class BannerWrapper extends EventSource {

    public abstract View getView();

    public abstract void destroy();

    protected void onBannerLoaded() {
        fire("loaded", null);
    }

    protected void onBannerError(String message) {
        fire("bannerError", message);
    }

    protected void onBannerClick() {
        fire("clicked", null);
    }

    protected void onBannerLeftApplication() {
        fire("leftApplication", null);
    }
}
