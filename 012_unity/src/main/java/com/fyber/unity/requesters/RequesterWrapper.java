/*
 * Parses a JSON request from Unity, picks a requester type from the integer "requester" field,
 * configures it from optional JSON keys and starts it against Unity's current activity. Each
 * non-currency requester uses one UnityRequestCallback, which parameterizeRequester fills with the
 * placement id. Currency requests, whether standalone or nested in a rewarded video request, get
 * their own UnityCurrencyCallback built from the requestId of their own JSON object. Rewarded
 * video requests are started on the UI thread and the rest on the calling thread. Parse failures
 * reach Unity as unrecoverable errors.
 */
package com.fyber.unity.requesters;

import com.fyber.ads.banners.BannerSize;
import com.fyber.ads.banners.NetworkBannerSize;
import com.fyber.requesters.AdRequestCallback;
import com.fyber.requesters.BannerRequester;
import com.fyber.requesters.InterstitialRequester;
import com.fyber.requesters.OfferWallRequester;
import com.fyber.requesters.RequestCallback;
import com.fyber.requesters.Requester;
import com.fyber.requesters.RewardedVideoRequester;
import com.fyber.requesters.VirtualCurrencyRequester;
import com.fyber.unity.helpers.JsonHelper;
import com.fyber.unity.helpers.NativeMessage;
import com.fyber.utils.FyberLogger;
import com.unity3d.player.UnityPlayer;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequesterWrapper {

    public static final String TAG = "RequesterWrapper";

    /**
     * These origin codes are matched against the "requester" value from Unity and echoed back as
     * the origin in every callback message.
     */
    public static final int OFW = 0;
    public static final int REWARDED_VIDEO = 1;
    public static final int INTERSTITIALS = 2;
    public static final int BANNERS = 3;
    public static final int CURRENCY = 4;

    private static final String REQUESTER_JSON_KEY = "requester";
    private static final String REQUEST_ID_JSON_KEY = "requestId";
    private static final String CLOSE_OFFER_WALL_ON_REDIRECT_JSON_KEY = "closeOfferWallOnRedirect";
    private static final String PLACEMENT_ID_JSON_KEY = "placementId";
    private static final String NOTIFY_USER_ON_COMPLETION_JSON_KEY = "notifyUserOnCompletion";
    private static final String WITH_TRANSACTION_ID_JSON_KEY = "transactionId";
    private static final String FOR_CURRENCY_ID_JSON_KEY = "currencyId";
    private static final String NOTIFY_USER_ON_REWARD_JSON_KEY = "notifyUserOnReward";
    private static final String CURRENCY_REQUESTER_JSON_KEY = "currencyRequester";
    private static final String NETWORKS_BANNER_SIZES = "networkBannerSizes";



    public static void request(String jsonString) {
        try {
            JSONObject json = new JSONObject(jsonString);
            FyberLogger.d(TAG,"Json received from unity - " + json);

            // getInt and getString throw when the key is missing, which sends control to the catch
            // at the end with no request id.
            int requesterOrigin = json.getInt(REQUESTER_JSON_KEY);
            String requestId = json.getString(REQUEST_ID_JSON_KEY);

            // Currency requests get no shared callback because getVirtualCurrencyRequester creates
            // its own UnityCurrencyCallback.
            UnityRequestCallback requestCallback =
                    requesterOrigin != CURRENCY ? new UnityRequestCallback(requestId, requesterOrigin) : null;

            Requester requester = null;
            boolean shouldSyncWithUiThread = false;
            switch (requesterOrigin) {
                case OFW:
                    requester = getOfwRequester(requestCallback, json);
                    break;
                case INTERSTITIALS:
                    requester = getInterstitialRequester(requestCallback, json);
                    break;
                case REWARDED_VIDEO:
                    requester = getRewardedVideoRequester(requestCallback, json);
                    // Only rewarded video requests are posted to the UI thread; every other type
                    // is requested directly.
                    shouldSyncWithUiThread = true;
                    break;
                case BANNERS:
                    requester = getBannerRequester(requestCallback, json);
                    break;
                case CURRENCY:
                    requester = getVirtualCurrencyRequester(json);
                    break;
                default:
                    FyberLogger.d(TAG, "requesterOrigin: "+ requesterOrigin + " is invalid");
                    // For example, a "requester" value of 7 sends "requesterOrigin: 7 is invalid.
                    // Valid numbers are: 0; 1; 2; 3; 4" along with the parsed request id.
                    NativeMessage.sendUnrecoverableError("requesterOrigin: "+ requesterOrigin + " is invalid. Valid numbers are: "+OFW +"; "+REWARDED_VIDEO +"; "+INTERSTITIALS +"; "+BANNERS +"; "+CURRENCY,requestId);
                    // no requester to run for an unknown origin
                    return;
            }

            request(requester, shouldSyncWithUiThread);

        } catch (JSONException e) {
            FyberLogger.e(TAG,e.getMessage(),e);
            // The request id may not have been parsed yet, so the error carries null.
            NativeMessage.sendUnrecoverableError(e.getMessage(),null);
        }
    }

    private static OfferWallRequester getOfwRequester(RequestCallback requestCallback, JSONObject json) throws JSONException {
        OfferWallRequester requester = OfferWallRequester.create(requestCallback);
        // The cast holds because request passes a UnityRequestCallback for every non-currency
        // origin.
        parameterizeRequester(requester, (BaseUnityCallback) requestCallback, json);

        if (json.has(CLOSE_OFFER_WALL_ON_REDIRECT_JSON_KEY)) {
            requester.closeOnRedirect(json.getBoolean(CLOSE_OFFER_WALL_ON_REDIRECT_JSON_KEY));
        }
        return requester;
    }

    private static BannerRequester getBannerRequester(AdRequestCallback adRequestCallback, JSONObject json) throws JSONException {
        BannerRequester requester = BannerRequester.create(adRequestCallback);
        parameterizeRequester(requester, (BaseUnityCallback) adRequestCallback, json);

        // Each entry must have "network" and a "size" object with integer "width" and "height".
        // For example, a width of 320 and a height of 50 adds a 320x50 NetworkBannerSize for that
        // network. A malformed entry throws, which aborts the whole request.
        if (json.has(NETWORKS_BANNER_SIZES)) {
            JSONArray sizes = json.getJSONArray(NETWORKS_BANNER_SIZES);
            for (int i = 0; i < sizes.length(); i++) {
                JSONObject entry = sizes.getJSONObject(i);
                String network = entry.getString("network");
                JSONObject size = entry.getJSONObject("size");
                BannerSize bannerSize = BannerSize.Builder.newBuilder()
                        .withWidth(size.getInt("width"))
                        .withHeight(size.getInt("height"))
                        .build();
                requester.withNetworkSize(new NetworkBannerSize(network, bannerSize));
            }
        }
        return requester;
    }

    private static InterstitialRequester getInterstitialRequester(RequestCallback requestCallback, JSONObject json) throws JSONException {
        InterstitialRequester requester = InterstitialRequester.create(requestCallback);
        parameterizeRequester(requester, (BaseUnityCallback) requestCallback, json);
        return requester;
    }

    private static RewardedVideoRequester getRewardedVideoRequester(RequestCallback requestCallback, JSONObject json) throws JSONException {
        RewardedVideoRequester requester = RewardedVideoRequester.create(requestCallback);
        parameterizeRequester(requester, (BaseUnityCallback) requestCallback, json);

        if (json.has(NOTIFY_USER_ON_COMPLETION_JSON_KEY)) {
            requester.notifyUserOnCompletion(json.getBoolean(NOTIFY_USER_ON_COMPLETION_JSON_KEY));
        }

        // The nested currency object is parsed on its own, so it must carry its own "requestId".
        // Its callback reports with the CURRENCY origin rather than the rewarded video origin.
        if (json.has(CURRENCY_REQUESTER_JSON_KEY)) {
            JSONObject currencyRequesterJson = json.getJSONObject(CURRENCY_REQUESTER_JSON_KEY);
            VirtualCurrencyRequester currencyRequester = getVirtualCurrencyRequester(currencyRequesterJson);
            requester.withVirtualCurrencyRequester(currencyRequester);
        }
        return requester;
    }

    private static VirtualCurrencyRequester getVirtualCurrencyRequester(JSONObject json) throws JSONException {
        String requestId = json.getString(REQUEST_ID_JSON_KEY);
        // The callback is created before the requester so that parameterizeRequester can record
        // the placement id on it.
        UnityCurrencyCallback virtualCurrencyCallback = new UnityCurrencyCallback(requestId,CURRENCY);

        VirtualCurrencyRequester requester = VirtualCurrencyRequester.create(virtualCurrencyCallback);
        parameterizeRequester(requester, virtualCurrencyCallback, json);

        if (json.has(WITH_TRANSACTION_ID_JSON_KEY)) {
            requester.withTransactionId(json.getString(WITH_TRANSACTION_ID_JSON_KEY));
        }

        if (json.has(FOR_CURRENCY_ID_JSON_KEY)) {
            requester.forCurrencyId(json.getString(FOR_CURRENCY_ID_JSON_KEY));
        }

        if (json.has(NOTIFY_USER_ON_REWARD_JSON_KEY)) {
            requester.notifyUserOnReward(json.getBoolean(NOTIFY_USER_ON_REWARD_JSON_KEY));
        }
        return requester;
    }


    /**
     * The placement id goes to both the requester and the callback, so callback messages to Unity
     * can echo it. Parameters are added only when some exist.
     */
    private static void parameterizeRequester(Requester requester, BaseUnityCallback requestCallback, JSONObject json) throws JSONException {
        if (json.has(PLACEMENT_ID_JSON_KEY)) {
            String placementId = json.getString(PLACEMENT_ID_JSON_KEY);
            requester.withPlacementId(placementId);
            requestCallback.setPlacementId(placementId);
        }

        Map<String,String> parameters = JsonHelper.getParameters(json);

        if (!parameters.isEmpty()) {
            requester.addParameters(parameters);
        }
    }


    /**
     * The requester is final so the anonymous Runnable can capture it. On the UI thread path, the
     * activity is read again when the Runnable runs.
     */
    private static void request(final Requester requester, boolean shouldSyncWithUiThread) {
        if (!shouldSyncWithUiThread) {
            requester.request(UnityPlayer.currentActivity);
        } else {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    requester.request(UnityPlayer.currentActivity);
                }
            });
        }
    }
}
