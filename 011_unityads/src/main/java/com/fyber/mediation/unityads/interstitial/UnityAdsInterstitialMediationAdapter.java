/*
 * Serves Unity Ads interstitials inside Fyber mediation. checkForAds resolves a zone id,
 * preferring the request's context data over the configured interstitial zone. It stores that id
 * in currentZoneId and reports availability from UnityAds.isReady. show then displays that same
 * zone, so a request must run first. SDK events relayed by the parent adapter are matched against
 * currentZoneId and turned into shown, closed or error notifications.
 */
package com.fyber.mediation.unityads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.fyber.ads.interstitials.mediation.InterstitialMediationAdapter;
import com.fyber.mediation.MediationAdapter;
import com.fyber.mediation.unityads.UnityAdsMediationAdapter;
import com.fyber.utils.FyberLogger;
import com.fyber.utils.StringUtils;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.Map;

public class UnityAdsInterstitialMediationAdapter extends InterstitialMediationAdapter<UnityAdsMediationAdapter> implements IUnityAdsListener {

    /**
     * Kept so the configured interstitial zone can serve as a fallback at each ad request.
     */
    private final Map<String, Object> configs;
    /**
     * Zone chosen by the latest checkForAds call. show and the callbacks compare against it, so it
     * stays null until a request finds a zone id.
     */
    private String currentZoneId;
    private static final String TAG = UnityAdsInterstitialMediationAdapter.class.getSimpleName();

    public UnityAdsInterstitialMediationAdapter(UnityAdsMediationAdapter adapter, Map<String, Object> configs) {
        super(adapter);
        this.configs = configs;
    }

    @Override
    protected void show(Activity activity) {
        // Readiness is checked again at show time, and a zone that is not ready is reported as an
        // interstitial error instead of being shown.
        if (UnityAds.isReady(currentZoneId)) {
            UnityAds.show(activity, currentZoneId);
        } else {
            FyberLogger.e(TAG, "Cannot show interstitial ad.");
            interstitialError("Can't show ad: ad is not ready.");
        }
    }

    @Override
    protected void checkForAds(Context context) {
        currentZoneId = getZoneId();
        if (StringUtils.nullOrEmpty(currentZoneId)) {
            FyberLogger.e(TAG, "Ad request failed because there is no placement id to use in the ad request.");
            setAdError("Error: no placement id");
            return;
        }
        // An IllegalStateException from the SDK's readiness check becomes an ad error carrying its
        // message rather than propagating.
        try {
            if (UnityAds.isReady(currentZoneId)) {
                setAdAvailable();
            } else {
                setAdNotAvailable();
            }
        } catch (IllegalStateException e) {
            FyberLogger.e(TAG, e.getMessage());
            setAdError(e.getMessage());
        }
    }

    private String getZoneId() {
        // The context key "tpn_placement_id" takes precedence. With context "z1" and config "z2",
        // the result is "z1". With empty context data and config "z2", the result is "z2".
        String zoneId = getContextData().get("tpn_placement_id");
        if (StringUtils.nullOrEmpty(zoneId)) {
            zoneId = MediationAdapter.getConfiguration(configs, UnityAdsMediationAdapter.ZONE_ID_INTERSTITIAL, String.class);
            if (StringUtils.notNullNorEmpty(zoneId)) {
                FyberLogger.d(TAG, "No zone id found in context data, falling back to configs.");
            } else {
                // An empty configured value is turned into null, so both missing sources give the
                // same result.
                zoneId = null;
            }
        }
        return zoneId;
    }

    @Override
    public void onUnityAdsReady(String zoneId) {
        if (zoneId.equals(currentZoneId)) {
        }
    }

    @Override
    public void onUnityAdsStart(String zoneId) {
        // Matching the zone id keeps events from other zones, such as the rewarded video zone,
        // from being reported as this interstitial.
        if (zoneId.equals(currentZoneId)) {
            interstitialShown();
        }
    }

    @Override
    public void onUnityAdsFinish(String zoneId, UnityAds.FinishState result) {
        if (zoneId.equals(currentZoneId)) {
            // COMPLETED and SKIPPED both count as a normal close, and only ERROR is reported as a
            // failure.
            switch (result) {
                case COMPLETED:
                    interstitialClosed();
                    break;
                case SKIPPED:
                    interstitialClosed();
                    break;
                case ERROR:
                    interstitialError("Interstitial error: " + zoneId);
                    break;
            }
        }
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
        if (message.equals(currentZoneId)) {
            FyberLogger.e(TAG, "UnityAds error: " + message);
        }
    }
}
