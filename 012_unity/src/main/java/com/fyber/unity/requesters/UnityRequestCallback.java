/*
 * Reports ad availability for offer wall, interstitial, rewarded video and banner requests back to
 * Unity. When an ad is available as an Intent, it is stored in AdWrapper keyed by origin, and the
 * placement id is copied into its extras. When it is available as an Ad object, it is stored keyed
 * by request id. Each path then sends a message to Unity with the request id, origin, placement id
 * and availability flag.
 */
package com.fyber.unity.requesters;

import android.content.Intent;

import com.fyber.ads.Ad;
import com.fyber.ads.AdFormat;
import com.fyber.requesters.AdRequestCallback;
import com.fyber.requesters.RequestCallback;
import com.fyber.unity.ads.AdWrapper;
import com.fyber.unity.helpers.RequesterNativeMessage;
import com.fyber.utils.FyberLogger;
import com.fyber.utils.StringUtils;

public class UnityRequestCallback extends BaseUnityCallback implements RequestCallback, AdRequestCallback {

    public UnityRequestCallback(String requestId, int origin) {
        super(requestId, origin);
    }

    @Override
    public void onAdAvailable(Intent intent) {
        FyberLogger.d("UnityRequestCallback","onAdAvailable - requestId: " + requestId + " ||origin: " + origin);
        RequesterNativeMessage nativeMsg = new RequesterNativeMessage(requestId,origin);
        if(StringUtils.notNullNorEmpty(placementId)) {
            nativeMsg.withPlacementId(placementId);
            // The placement id is added to the intent extras only when it is non-null and
            // non-empty.
            intent.putExtra("placementId",placementId);
        }
        AdWrapper.setIntent(origin,intent);
        nativeMsg
        .withPlacementId(placementId)
        .isAdAvailable(true)
        .send();
    }

    @Override
    public void onAdAvailable(Ad ad) {
        FyberLogger.d("UnityRequestCallback","onAdAvailable - requestId: " + requestId + " ||origin: " + origin);
        RequesterNativeMessage nativeMsg = new RequesterNativeMessage(requestId,origin);
        if(StringUtils.notNullNorEmpty(placementId)) {
            nativeMsg.withPlacementId(placementId);
        }
        // Ad objects are stored under the request id rather than the origin.
        AdWrapper.setAd(requestId,ad);
        nativeMsg
        .withPlacementId(placementId)
        .isAdAvailable(true)
        .send();
    }

    @Override
    public void onAdNotAvailable(AdFormat adFormat) {
        FyberLogger.d("UnityRequestCallback","onAdNotAvailable - requestId: " + requestId + " ||origin: " + origin);
        RequesterNativeMessage nativeMsg = new RequesterNativeMessage(requestId,origin);
        // Nothing is stored in AdWrapper here; Unity only receives the false availability flag.
        nativeMsg
        .withPlacementId(placementId)
        .isAdAvailable(false)
        .send();
    }

}
