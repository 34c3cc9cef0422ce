/* Stand-in for the host SDK: asks the currency server for the coins credited since the last
   transaction. */
package com.fyber.requesters;

import android.content.Context;
import android.widget.Toast;

import com.fyber.AdServer;
import com.fyber.Fyber;
import com.fyber.currency.VirtualCurrencyErrorResponse;
import com.fyber.currency.VirtualCurrencyResponse;

public class VirtualCurrencyRequester extends Requester<VirtualCurrencyRequester> {

    private String transactionId;
    private String currencyId;
    private Boolean notifyUserOnReward;

    private VirtualCurrencyRequester(VirtualCurrencyCallback callback) {
        super(callback);
    }

    public static VirtualCurrencyRequester create(VirtualCurrencyCallback callback) {
        return new VirtualCurrencyRequester(callback);
    }

    public VirtualCurrencyRequester withTransactionId(String transactionId) {
        this.transactionId = transactionId;
        return this;
    }

    public VirtualCurrencyRequester forCurrencyId(String currencyId) {
        this.currencyId = currencyId;
        return this;
    }

    public VirtualCurrencyRequester notifyUserOnReward(boolean notify) {
        notifyUserOnReward = notify;
        return this;
    }

    @Override
    protected void answer(Context context, Fyber.Settings settings) {
        VirtualCurrencyCallback currencyCallback = (VirtualCurrencyCallback) callback;
        // In this stub the currency delta comes from AdServer inside the process, whereas Fyber's
        // requester asks its virtual currency server over the network and reports that server's
        // answer.
        VirtualCurrencyResponse response = AdServer.currencySince(transactionId, currencyId);
        if (response == null) {
            currencyCallback.onError(new VirtualCurrencyErrorResponse(
                    VirtualCurrencyErrorResponse.ErrorType.SERVER_RETURNED_ERROR,
                    "ERROR_INVALID_TRANSACTION_ID", "Unknown transaction id: " + transactionId));
            return;
        }
        boolean notify = notifyUserOnReward != null ? notifyUserOnReward : settings.shouldNotifyUserOnReward();
        if (notify && response.getDeltaOfCoins() > 0) {
            Toast.makeText(context, "You earned " + response.getDeltaOfCoins() + " " + response.getCurrencyName(),
                    Toast.LENGTH_SHORT).show();
        }
        currencyCallback.onSuccess(response);
    }
}
