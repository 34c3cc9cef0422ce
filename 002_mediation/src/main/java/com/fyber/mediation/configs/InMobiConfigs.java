package com.fyber.mediation.configs;

import com.fyber.mediation.annotations.ConfigKey;
import com.fyber.mediation.inmobi.BuildConfig;
import com.fyber.mediation.inmobi.InMobiMediationAdapter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Kept only in source. The key names are the constants read by InMobiMediationAdapter,
 * and an empty account id stops the adapter from starting.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.SOURCE)
@ConfigKey(name=BuildConfig.ADAPTER_NAME)
public @interface InMobiConfigs {

	/**
	 *  (String)<br>
	 *  
	 *  InMobi account id. The parameter "inmobi-account-id" has to be supplied in order for the 
	 *  adapter to start
	 */
    @ConfigKey(name=InMobiMediationAdapter.ACCOUNT_ID)
	String accountId() default "";

	/**
	 *  (String)<br>
	 *  
	 *  The placement ID for the Interstitial ads
	 */
    @ConfigKey(name=InMobiMediationAdapter.INTERSTITIAL_PLACEMENT_ID)
	String placementIntId() default "";
	
	/**
	 *  (String)<br>
	 *  
	 *  The placement ID for the Rewarded Videos
	 */
    @ConfigKey(name=InMobiMediationAdapter.REWARDED_VIDEO_PLACEMENT_ID)
	String placementRvId() default "";
}
