/*
 * Holds the request id, requester origin and optional placement id that the Unity callbacks share.
 * Any request error becomes a native message to Unity that carries the id, the origin and the
 * error's ordinal.
 */
package com.fyber.unity.requesters;

import com.fyber.requesters.Callback;
import com.fyber.requesters.RequestError;
import com.fyber.unity.helpers.RequesterNativeMessage;
import com.fyber.utils.FyberLogger;

public abstract class BaseUnityCallback implements Callback {

    protected String requestId;
    protected String placementId;
    protected int origin;

    public BaseUnityCallback(String requestId, int origin) {
        this.requestId = requestId;
        this.origin = origin;
    }

    /**
     * Called by RequesterWrapper only when the request JSON has a placement id; otherwise
     * placementId stays null.
     */
    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public void onRequestError(RequestError requestError) {
        FyberLogger.d("UnityRequestCallback","onRequestError- requestId: " + requestId + " ||origin: " + origin);
        new RequesterNativeMessage(requestId, origin)
                .withRequestError(requestError.ordinal())
                .send();
    }
}
