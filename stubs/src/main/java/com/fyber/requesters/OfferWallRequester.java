/* Stand-in for the host SDK: requests the offer wall. */
package com.fyber.requesters;

import android.content.Context;
import android.content.Intent;

import com.fyber.Fyber;
import com.fyber.ads.AdActivity;
import com.fyber.ads.AdFormat;

public class OfferWallRequester extends Requester<OfferWallRequester> {

    private Boolean closeOnRedirect;

    private OfferWallRequester(RequestCallback callback) {
        super(callback);
    }

    public static OfferWallRequester create(RequestCallback callback) {
        return new OfferWallRequester(callback);
    }

    public OfferWallRequester closeOnRedirect(boolean close) {
        closeOnRedirect = close;
        return this;
    }

    @Override
    protected void answer(Context context, Fyber.Settings settings) {
        Intent intent = answerWithIntent(context, settings, AdFormat.OFFER_WALL);
        if (intent != null) {
            intent.putExtra(AdActivity.EXTRA_CLOSE_ON_REDIRECT,
                    closeOnRedirect != null ? closeOnRedirect : settings.shouldCloseOfferWallOnRedirect());
            ((RequestCallback) callback).onAdAvailable(intent);
        }
    }
}
