/* Stand-in for the host SDK: requests a banner. */
package com.fyber.requesters;

import android.content.Context;

import com.fyber.AdServer;
import com.fyber.Fyber;
import com.fyber.ads.AdFormat;
import com.fyber.ads.banners.BannerAd;
import com.fyber.ads.banners.NetworkBannerSize;

import java.util.ArrayList;
import java.util.List;

public class BannerRequester extends Requester<BannerRequester> {

    private final List<NetworkBannerSize> sizes = new ArrayList<NetworkBannerSize>();

    private BannerRequester(AdRequestCallback callback) {
        super(callback);
    }

    public static BannerRequester create(AdRequestCallback callback) {
        return new BannerRequester(callback);
    }

    public BannerRequester withNetworkSize(NetworkBannerSize size) {
        sizes.add(size);
        return this;
    }

    @Override
    protected void answer(Context context, Fyber.Settings settings) {
        AdRequestCallback adCallback = (AdRequestCallback) callback;
        if (AdServer.isFilled(AdFormat.BANNER)) {
            adCallback.onAdAvailable(new BannerAd(placementId, parameters(settings), sizes));
        } else {
            adCallback.onAdNotAvailable(AdFormat.BANNER);
        }
    }
}
