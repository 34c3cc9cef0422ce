/*
 * Builds the ad message (type 1) that reports an ad's start, error or close status to Unity under
 * the AdPayload key. Callers chain the setters before calling send.
 */
package com.fyber.unity.helpers;

import com.fyber.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AdNativeMessage extends NativeMessage {

    private static final int AD_TYPE = 1;

    private String status;
    private String error;
    private boolean isAdStarted;

    @Override
    protected int getMsgType() {
        return AD_TYPE;
    }

    public AdNativeMessage(String id, int origin) {
        super(id, origin);
    }

    public AdNativeMessage withStatus(String status) {
        this.status = status;
        return this;
    }

    public AdNativeMessage withError(String error) {
        this.error = error;
        return this;
    }

    public AdNativeMessage isAdStarted(boolean isAdStarted) {
        this.isAdStarted = isAdStarted;
        return this;
    }

    @Override
    protected String getPayloadKey() {
        return "AdPayload";
    }

    @Override
    protected JSONObject getPayload() throws JSONException {
        JSONObject payload = new JSONObject();
        payload.put("AdStarted", this.isAdStarted);
        // A started ad sends only AdStarted. Otherwise a non-empty error wins over the status:
        // with error null and status "S" the payload is {AdStarted:false, Status:"S"}. A null
        // status leaves the key out, because org.json's put with null removes the mapping.
        if (!this.isAdStarted) {
            if (StringUtils.notNullNorEmpty(error)) {
                payload.put("Error", error);
            } else {
                payload.put("Status", status);
            }
        }

        return payload;
    }
}
