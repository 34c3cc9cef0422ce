/*
 * Serves AdColony interstitials for a list of zones. checkForAds picks a zone: the
 * tpn_placement_id from the context data if present, otherwise the first configured zone not yet
 * blacklisted. It then requests an ad through one shared listener. That listener stores a filled
 * ad for show, and on no fill clears it and blacklists the zone, so the next request moves to the
 * following zone. Once the blacklist is as long as the zone list it is cleared and the cycle
 * restarts.
 */
package com.fyber.mediation.adcolony.interstitial;

import android.app.Activity;
import android.content.Context;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;
import com.fyber.ads.interstitials.mediation.InterstitialMediationAdapter;
import com.fyber.mediation.adcolony.AdColonyMediationAdapter;
import com.fyber.utils.FyberLogger;
import com.fyber.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AdColonyInterstitialMediationAdapter extends InterstitialMediationAdapter<AdColonyMediationAdapter> {
	
	private static String TAG = AdColonyInterstitialMediationAdapter.class.getSimpleName();

	private static final String ERROR_NO_VIDEO_AVAILABLE = "No Video Available";

    private List<String> interstitialZoneIds;
	/**
	 * Zones that reported no fill; only its size is compared with interstitialZoneIds to decide
	 * when to reset it.
	 */
	private List<String> zoneBlacklist;

    private AdColonyInterstitial mAdColonyInterstitial;
	private AdColonyInterstitialListener listener;

	public AdColonyInterstitialMediationAdapter(AdColonyMediationAdapter adapter, List<String> interstitialZoneIds) {
		super(adapter);
        this.interstitialZoneIds = interstitialZoneIds;
		zoneBlacklist = new ArrayList<String>();
	}

	@Override
	protected void show(Activity activity) {
		// Both failure paths report the same error text to the caller.
		if (mAdColonyInterstitial == null) {
			FyberLogger.w(TAG, "Ad is null, you have to request it first");
			interstitialError(ERROR_NO_VIDEO_AVAILABLE);
			return;
		} else if (mAdColonyInterstitial.isExpired()) {
            FyberLogger.w(TAG, "Ad has expired. You have to request for an ad again");
        	interstitialError(ERROR_NO_VIDEO_AVAILABLE);
            return;
        }
	    mAdColonyInterstitial.show();
	    
	}

	@Override
	protected void checkForAds(Context context) {
		// Example: with zones [a, b], after both go unfilled the blacklist has size 2, so it is
		// cleared and a is requested again.
		if (zoneBlacklist.size() == interstitialZoneIds.size()) {
			zoneBlacklist.clear();
		}
		String tZoneId = getZoneId();
		// A null zone means setAdError was already called and no request is sent.
		if (tZoneId != null) {
			FyberLogger.i(this.getClass().getSimpleName(), "Got zone id for interstitials: " + tZoneId);
			AdColony.requestInterstitial(tZoneId, getListener());
		}
	}

	private String getZoneId() {
		String placementId = getContextData().get("tpn_placement_id");
		if (StringUtils.nullOrEmpty(placementId)) {
			String zoneId = getFirstNotBlacklistedZoneId();
			if (StringUtils.notNullNorEmpty(zoneId)) {
				FyberLogger.d(TAG, "No placement id found in context data, falling back to configs.");
				return zoneId;
			}
			setAdError("no_placement_id");
			FyberLogger.w(TAG, "Ad request failed because there is no placement id to use in the ad request.");
			return null;
		}
		return placementId;

	}

	private String getFirstNotBlacklistedZoneId(){
		for (String zoneId : interstitialZoneIds) {
			if (!zoneBlacklist.contains(zoneId)) {
				return zoneId;
			}
		}
		return null;
	}

	private AdColonyInterstitialListener getListener(){
		// Created lazily and reused for every request, so callbacks from all zones update the same
		// fields.
		if (listener == null) {
			listener = new Listener();
		}
		return listener;
	}

	private class Listener extends AdColonyInterstitialListener{
		@Override
		public void onRequestFilled(AdColonyInterstitial adColonyInterstitial) {
			setAdAvailable();
			mAdColonyInterstitial = adColonyInterstitial;
		}
		@Override
		public void onRequestNotFilled(AdColonyZone zone) {
			setAdNotAvailable();
			mAdColonyInterstitial = null;
			// The zone reported by AdColony is blacklisted, which may be a context placement id
			// rather than a configured zone.
			zoneBlacklist.add(zone.getZoneID());
		}
		@Override
		public void onOpened(AdColonyInterstitial ad) {
			interstitialShown();
		}
		@Override
		public void onClosed(AdColonyInterstitial ad) {
			interstitialClosed();
			// After close, show fails until a new request is filled.
			mAdColonyInterstitial = null;
		}
		@Override
		public void onIAPEvent(AdColonyInterstitial ad, String product_id,
							   int engagement_type) {
		}
		@Override
		public void onExpiring(AdColonyInterstitial ad) {
		}
		@Override
		public void onLeftApplication(AdColonyInterstitial ad) {
		}
		@Override
		public void onClicked(AdColonyInterstitial ad) {
			interstitialClicked();
		}
	}
}
