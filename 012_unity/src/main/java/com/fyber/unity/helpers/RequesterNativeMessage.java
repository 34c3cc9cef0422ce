/*
 * Builds the request message (type 0) that reports the result of an ad or virtual currency request
 * to Unity under RequestPayload. Callers set fields with chained builder methods. getPayload then
 * writes exactly one result branch by precedence: request error, then currency error, then
 * currency response, then ad availability. Two nested value classes turn currency errors and
 * currency responses into their own JSON objects.
 */
package com.fyber.unity.helpers;

import com.fyber.currency.VirtualCurrencyErrorResponse;
import com.fyber.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RequesterNativeMessage extends NativeMessage {

    private static final int REQUEST_TYPE = 0;

    /**
     * Holds currency error details. The type is sent as the enum's ordinal, so reordering the
     * ErrorType constants changes the numbers Unity receives.
     */
    public static class CurrencyErrorNativeMessage {
        private VirtualCurrencyErrorResponse.ErrorType currencyErrorType;
        private String currencyErrorCode;
        private String currencyErrorMessage;

        public CurrencyErrorNativeMessage(VirtualCurrencyErrorResponse.ErrorType currencyErrorType,
                                          String currencyErrorCode, String currencyErrorMessage) {
            this.currencyErrorType = currencyErrorType;
            this.currencyErrorCode = currencyErrorCode;
            this.currencyErrorMessage = currencyErrorMessage;
        }

        public JSONObject toJson() throws JSONException {
            JSONObject jsonObject = new JSONObject();

            // currencyErrorType must be non-null, or ordinal() throws NullPointerException.
            jsonObject.put("Type", currencyErrorType.ordinal());
            jsonObject.put("Code", currencyErrorCode);
            jsonObject.put("Message", currencyErrorMessage);

            return jsonObject;
        }
    }

    /**
     * Holds the data of a currency balance change, serialised with one JSON key per field.
     */
    public static class CurrencyResponseNativeMessage {
        private String latestTransactionId;
        private double deltaOfCoins;
        private String currencyId;
        private String currencyName;
        private boolean isDefaultCurrency;

        public CurrencyResponseNativeMessage(String latestTransactionId, double deltaOfCoins,
                                             String currencyId, String currencyName, boolean isDefaultCurrency) {
            this.latestTransactionId = latestTransactionId;
            this.deltaOfCoins = deltaOfCoins;
            this.currencyId = currencyId;
            this.currencyName = currencyName;
            this.isDefaultCurrency = isDefaultCurrency;
        }

        public JSONObject toJson() throws JSONException {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("LatestTransactionId", latestTransactionId);
            // org.json rejects NaN and infinite doubles with JSONException, which
            // NativeMessage.send reports as an unrecoverable error.
            jsonObject.put("DeltaOfCoins", deltaOfCoins);
            jsonObject.put("CurrencyId", currencyId);
            jsonObject.put("CurrencyName", currencyName);
            jsonObject.put("DefaultCurrency", isDefaultCurrency);

            return jsonObject;
        }
    }

    private String placementId;
    /**
     * -1 means no request error; any other value, including 0, is sent as RequestError.
     */
    private int requestError = -1;
    /**
     * Sent only when no other result branch applies; defaults to false.
     */
    private boolean isAdAvailable;
    private CurrencyErrorNativeMessage currencyErrorNativeMessage;
    private CurrencyResponseNativeMessage currencyResponseNativeMessage;

    public RequesterNativeMessage(String id, int origin) {
        super(id, origin);
    }

    @Override
    protected int getMsgType() {
        return REQUEST_TYPE;
    }

    public RequesterNativeMessage withPlacementId(String placementId) {
        this.placementId = placementId;
        return this;
    }

    public RequesterNativeMessage withRequestError(int requestError) {
        this.requestError = requestError;
        return this;
    }

    public RequesterNativeMessage isAdAvailable(boolean isAdAvailable) {
        this.isAdAvailable = isAdAvailable;
        return this;
    }

    public RequesterNativeMessage withCurrencyError(CurrencyErrorNativeMessage currencyErrorNativeMessage) {
        this.currencyErrorNativeMessage = currencyErrorNativeMessage;
        return this;
    }

    public RequesterNativeMessage withCurrencyResponse(CurrencyResponseNativeMessage currencyResponseNativeMessage) {
        this.currencyResponseNativeMessage = currencyResponseNativeMessage;
        return this;
    }

    @Override
    protected String getPayloadKey() {
        return "RequestPayload";
    }

    @Override
    protected JSONObject getPayload() throws JSONException {
        JSONObject payload = new JSONObject();

        // PlacementId is added alongside whichever branch is chosen, but only when it is
        // non-empty.
        if (StringUtils.notNullNorEmpty(placementId)) {
            payload.put("PlacementId", placementId);
        }

        // For example, withRequestError(3) plus withCurrencyResponse(r) yields {RequestError:3},
        // and the currency response is dropped.
        if (requestError != -1) {
            payload.put("RequestError", requestError);
        } else if (currencyErrorNativeMessage != null) {
            payload.put("CurrencyErrorResponse", currencyErrorNativeMessage.toJson());
        } else if (currencyResponseNativeMessage != null) {
            payload.put("CurrencyResponse", currencyResponseNativeMessage.toJson());
        } else {
            // With nothing else set, the payload is just {AdAvailable:false} plus any placement
            // id.
            payload.put("AdAvailable", isAdAvailable);
        }

        return payload;
    }
}
