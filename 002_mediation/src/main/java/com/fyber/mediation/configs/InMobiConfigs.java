package com.fyber.mediation.configs;

import com.fyber.mediation.annotations.ConfigKey;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Kept only in source. These key names must match the constants read by InMobiMediationAdapter,
 * and an empty account id stops the adapter from starting.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.SOURCE)
@ConfigKey(name="Inmobi")
public @interface InMobiConfigs {

	/**
	 *  (String)<br>
	 *  
	 *  InMobi account id. The parameter "inmobi-account-id" has to be supplied in order for the 
	 *  adapter to start
	 */
    @ConfigKey(name="inmobi-account-id")
	String accountId() default "";

	/**
	 *  (String)<br>
	 *  
	 *  The placement ID for the Interstitial ads
	 */
    @ConfigKey(name="inmobi-int-placement-id")
	String placementIntId() default "";
	
	/**
	 *  (String)<br>
	 *  
	 *  The placement ID for the Rewarded Videos
	 */
    @ConfigKey(name="inmobi-rv-placement-id")
	String placementRvId() default "";
}
