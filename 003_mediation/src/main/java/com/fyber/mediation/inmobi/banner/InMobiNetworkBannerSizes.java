/*
 * Lists the InMobi banner sizes as twelve public constants. Each pairs the adapter name with a
 * BannerSize built as width then height, so the numbers in a name give its dimensions. Only
 * BANNER_168_28 carries @MediationNetworkBannerSize; the other eleven are plain fields. No logic
 * is involved, and each size is built once when the class is initialised.
 */
package com.fyber.mediation.inmobi.banner;

import com.fyber.ads.banners.BannerSize;
import com.fyber.ads.banners.NetworkBannerSize;
import com.fyber.mediation.annotations.MediationNetworkBannerSize;
import com.fyber.mediation.inmobi.InMobiMediationAdapter;

/**
 * This class is used to define the sizes supported by the network.
 *
 * @see NetworkBannerSize
 * @see com.fyber.mediation.annotations.MediationNetworkBannerSize
 */
public class InMobiNetworkBannerSizes {

    /**
     * The annotation and the NetworkBannerSize both use ADAPTER_NAME, the same name the adapter
     * reports from getName.
     */
    @MediationNetworkBannerSize(InMobiMediationAdapter.ADAPTER_NAME)
    public static final NetworkBannerSize BANNER_168_28 = new NetworkBannerSize(InMobiMediationAdapter.ADAPTER_NAME,
            BannerSize.Builder.newBuilder().withWidth(168).withHeight(28).build());

    /**
     * Width comes first, so BANNER_216_36 is 216 wide and 36 high. If such a size reaches the
     * banner adapter's checkForAds, it is treated as dp and becomes 648x108 px at density 3.0.
     */
    public static final NetworkBannerSize BANNER_216_36 = new NetworkBannerSize(InMobiMediationAdapter.ADAPTER_NAME,
            BannerSize.Builder.newBuilder().withWidth(216).withHeight(36).build());

    public static final NetworkBannerSize BANNER_300_50 = new NetworkBannerSize(InMobiMediationAdapter.ADAPTER_NAME,
            BannerSize.Builder.newBuilder().withWidth(300).withHeight(50).build());

    public static final NetworkBannerSize BANNER_320_48 = new NetworkBannerSize(InMobiMediationAdapter.ADAPTER_NAME,
            BannerSize.Builder.newBuilder().withWidth(320).withHeight(48).build());

    public static final NetworkBannerSize BANNER_320_50 = new NetworkBannerSize(InMobiMediationAdapter.ADAPTER_NAME,
            BannerSize.Builder.newBuilder().withWidth(320).withHeight(50).build());

    public static final NetworkBannerSize BANNER_300_250 = new NetworkBannerSize(InMobiMediationAdapter.ADAPTER_NAME,
            BannerSize.Builder.newBuilder().withWidth(300).withHeight(250).build());

    public static final NetworkBannerSize BANNER_120_600 = new NetworkBannerSize(InMobiMediationAdapter.ADAPTER_NAME,
            BannerSize.Builder.newBuilder().withWidth(120).withHeight(600).build());

    public static final NetworkBannerSize BANNER_468_60 = new NetworkBannerSize(InMobiMediationAdapter.ADAPTER_NAME,
            BannerSize.Builder.newBuilder().withWidth(468).withHeight(60).build());

    public static final NetworkBannerSize BANNER_728_90 = new NetworkBannerSize(InMobiMediationAdapter.ADAPTER_NAME,
            BannerSize.Builder.newBuilder().withWidth(728).withHeight(90).build());

    /**
     * Like the other constants, this one is a plain field without the annotation, and it is built
     * the same way.
     */
    public static final NetworkBannerSize BANNER_1024_768 = new NetworkBannerSize(InMobiMediationAdapter.ADAPTER_NAME,
            BannerSize.Builder.newBuilder().withWidth(1024).withHeight(768).build());

    public static final NetworkBannerSize BANNER_320_480 = new NetworkBannerSize(InMobiMediationAdapter.ADAPTER_NAME,
            BannerSize.Builder.newBuilder().withWidth(320).withHeight(480).build());

    public static final NetworkBannerSize BANNER_1280_800 = new NetworkBannerSize(InMobiMediationAdapter.ADAPTER_NAME,
            BannerSize.Builder.newBuilder().withWidth(1280).withHeight(800).build());

}
