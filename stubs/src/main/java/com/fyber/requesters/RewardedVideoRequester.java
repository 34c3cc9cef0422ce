/* Stand-in for the host SDK: requests a rewarded video. */
package com.fyber.requesters;

import android.content.Context;
import android.content.Intent;

import com.fyber.Fyber;
import com.fyber.ads.AdActivity;
import com.fyber.ads.AdFormat;

/**
 * An attached currency requester asks the currency server once the video played.
 */
public class RewardedVideoRequester extends Requester<RewardedVideoRequester> {

    private Boolean notifyUserOnCompletion;
    private VirtualCurrencyRequester currencyRequester;

    private RewardedVideoRequester(RequestCallback callback) {
        super(callback);
    }

    public static RewardedVideoRequester create(RequestCallback callback) {
        return new RewardedVideoRequester(callback);
    }

    public RewardedVideoRequester notifyUserOnCompletion(boolean notify) {
        notifyUserOnCompletion = notify;
        return this;
    }

    public RewardedVideoRequester withVirtualCurrencyRequester(VirtualCurrencyRequester requester) {
        currencyRequester = requester;
        return this;
    }

    @Override
    protected void answer(Context context, Fyber.Settings settings) {
        Intent intent = answerWithIntent(context, settings, AdFormat.REWARDED_VIDEO);
        if (intent != null) {
            intent.putExtra(AdActivity.EXTRA_NOTIFY_USER_ON_COMPLETION,
                    notifyUserOnCompletion != null ? notifyUserOnCompletion : settings.shouldNotifyUserOnCompletion());
            if (currencyRequester != null) {
                AdActivity.attach(intent.getStringExtra(AdActivity.EXTRA_REQUEST), currencyRequester);
            }
            ((RequestCallback) callback).onAdAvailable(intent);
        }
    }
}
