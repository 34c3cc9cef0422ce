/* Stand-in for the host SDK: a banner size that one network serves. */
package com.fyber.ads.banners;

public class NetworkBannerSize {

    private final String network;
    private final BannerSize size;

    public NetworkBannerSize(String network, BannerSize size) {
        this.network = network;
        this.size = size;
    }

    public BannerSize getSize() {
        return size;
    }
}
