/*
 * Builds the banner message (type 2, banner origin) sent to Unity under BannerAdPayload. It holds
 * one event code and, for errors, the error text.
 */
package com.fyber.unity.helpers;

import com.fyber.unity.requesters.RequesterWrapper;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerAdNativeMessage extends NativeMessage {

    private static final int BANNER_AD_TYPE = 2;

    public static final int AD_ERROR_EVENT = 0;
    public static final int AD_LOADED_EVENT = 1;
    public static final int AD_CLICK_EVENT = 2;
    public static final int AD_LEFT_APP_EVENT = 3;

    /**
     * Defaults to 0, which equals AD_ERROR_EVENT, so a message sent without withEvent or withError
     * is reported as an error with no message text.
     */
    private int event;
    private String error;

    @Override
    protected int getMsgType() {
        return BANNER_AD_TYPE;
    }

    public BannerAdNativeMessage(String id) {
        super(id, RequesterWrapper.BANNERS);
    }

    public BannerAdNativeMessage withEvent(int event) {
        this.event = event;
        return this;
    }

    public BannerAdNativeMessage withError(String error) {
        this.error = error;
        event = AD_ERROR_EVENT;
        return this;
    }

    @Override
    protected String getPayloadKey() {
        return "BannerAdPayload";
    }

    @Override
    protected JSONObject getPayload() throws JSONException {
        JSONObject payload = new JSONObject();
        payload.put("Event", event);
        // Only error events carry ErrorMessage. For example, withEvent(AD_CLICK_EVENT) yields the
        // payload {Event:2}.
        if (event == AD_ERROR_EVENT) {
            payload.put("ErrorMessage", error);
        }
        return payload;
    }
}
