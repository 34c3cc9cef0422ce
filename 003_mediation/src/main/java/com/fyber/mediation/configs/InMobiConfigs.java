/*
 * Declares a source-retained annotation that holds the InMobi adapter settings. Each element's
 * @ConfigKey name is one of the key constants in InMobiMediationAdapter, so the annotation and the
 * getConfiguration calls in the adapter classes use the same strings. Every element defaults to an
 * empty string. Because of SOURCE retention, the annotation is discarded at compile time and only
 * source-level processing can read it.
 */
package com.fyber.mediation.configs;

import com.fyber.mediation.annotations.ConfigKey;
import com.fyber.mediation.inmobi.InMobiMediationAdapter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.SOURCE)
@ConfigKey(name = InMobiMediationAdapter.ADAPTER_NAME)
public @interface InMobiConfigs {

    @ConfigKey(name = InMobiMediationAdapter.ACCOUNT_ID)
    String accountId() default "";

    @ConfigKey(name = InMobiMediationAdapter.INTERSTITIAL_PLACEMENT_ID)
    String placementIntId() default "";

    @ConfigKey(name = InMobiMediationAdapter.REWARDED_VIDEO_PLACEMENT_ID)
    String placementRvId() default "";

    @ConfigKey(name = InMobiMediationAdapter.BANNER_PLACEMENT_ID)
    String placementBanId() default "";

    @ConfigKey(name = InMobiMediationAdapter.BANNER_REFRESH_INTERVAL)
    String bannerRefreshInterval() default "";
}
