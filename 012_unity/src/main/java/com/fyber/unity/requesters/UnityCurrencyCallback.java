/*
 * Relays virtual currency results to Unity. On success it sends the latest transaction id, coin
 * delta, currency id and name, and the default flag. On error it sends the error type, code and
 * message. Both messages also carry the request id, the origin and the placement id, which may be
 * null. Request errors are handled by the inherited onRequestError.
 */
package com.fyber.unity.requesters;

import com.fyber.currency.VirtualCurrencyErrorResponse;
import com.fyber.currency.VirtualCurrencyResponse;
import com.fyber.requesters.VirtualCurrencyCallback;
import com.fyber.unity.helpers.RequesterNativeMessage;

public class UnityCurrencyCallback extends BaseUnityCallback implements VirtualCurrencyCallback {

    public UnityCurrencyCallback(String requestId, int origin) {
        super(requestId, origin);
    }

    @Override
    public void onError(VirtualCurrencyErrorResponse virtualCurrencyErrorResponse) {
        RequesterNativeMessage nativeMsg = new RequesterNativeMessage(requestId,origin);
        // The error response's three fields are copied into a currency error payload in the order
        // error, code, message.
        RequesterNativeMessage.CurrencyErrorNativeMessage currencyError = new RequesterNativeMessage.CurrencyErrorNativeMessage(virtualCurrencyErrorResponse.getError(), virtualCurrencyErrorResponse.getErrorCode(), virtualCurrencyErrorResponse.getErrorMessage());
        nativeMsg.withCurrencyError(currencyError)
                .withPlacementId(placementId)
                .send();
    }

    @Override
    public void onSuccess(VirtualCurrencyResponse virtualCurrencyResponse) {
        RequesterNativeMessage nativeMsg = new RequesterNativeMessage(requestId,origin);
        // The payload takes the transaction id, coin delta, currency id, currency name and default
        // flag in that order.
        RequesterNativeMessage.CurrencyResponseNativeMessage currencyResponse = new RequesterNativeMessage.CurrencyResponseNativeMessage(virtualCurrencyResponse.getLatestTransactionId(), virtualCurrencyResponse.getDeltaOfCoins(),virtualCurrencyResponse.getCurrencyId(), virtualCurrencyResponse.getCurrencyName(), virtualCurrencyResponse.isDefault());
        nativeMsg.withCurrencyResponse(currencyResponse)
                .withPlacementId(placementId)
                .send();
    }
}
