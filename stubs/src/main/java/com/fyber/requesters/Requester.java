/* Stand-in for the host SDK: what every requester shares. */
package com.fyber.requesters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.fyber.AdServer;
import com.fyber.Fyber;
import com.fyber.ads.AdActivity;
import com.fyber.ads.AdFormat;

import java.util.HashMap;
import java.util.Map;

/**
 * A request answers on the main thread: an error before the SDK started, else what it asked for,
 * carrying its placement id and its parameters with the settings' own.
 */
public abstract class Requester<R extends Requester<R>> {

    private static int requests;

    protected final Callback callback;
    protected String placementId;
    private final Map<String, String> parameters = new HashMap<String, String>();

    protected Requester(Callback callback) {
        this.callback = callback;
    }

    @SuppressWarnings("unchecked")
    public R withPlacementId(String placementId) {
        this.placementId = placementId;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R addParameters(Map<String, String> parameters) {
        this.parameters.putAll(parameters);
        return (R) this;
    }

    public void request(final Context context) {
        final Fyber.Settings settings = Fyber.getSettings();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (settings == null) {
                    callback.onRequestError(RequestError.SDK_NOT_STARTED);
                } else {
                    answer(context, settings);
                }
            }
        });
    }

    protected abstract void answer(Context context, Fyber.Settings settings);

    protected Map<String, String> parameters(Fyber.Settings settings) {
        Map<String, String> all = new HashMap<String, String>(settings.getParameters());
        all.putAll(parameters);
        return all;
    }

    /**
     * Answers a request for the format with an Intent for the ad activity, or no ad.
     */
    protected Intent answerWithIntent(Context context, Fyber.Settings settings, AdFormat format) {
        RequestCallback requestCallback = (RequestCallback) callback;
        if (!AdServer.isFilled(format)) {
            requestCallback.onAdNotAvailable(format);
            return null;
        }
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> parameter : parameters(settings).entrySet()) {
            bundle.putString(parameter.getKey(), parameter.getValue());
        }
        Intent intent = new Intent(context, AdActivity.class)
                .putExtra(AdActivity.EXTRA_FORMAT, format.name())
                .putExtra(AdActivity.EXTRA_REQUEST, "request-" + (++requests))
                .putExtra(AdActivity.EXTRA_PLACEMENT_ID, placementId)
                .putExtra(AdActivity.EXTRA_USER_ID, settings.getUserId())
                .putExtra(AdActivity.EXTRA_PARAMETERS, bundle);
        return intent;
    }
}
