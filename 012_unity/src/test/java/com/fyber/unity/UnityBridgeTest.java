/*
 * Tests the Unity bridge by installing a UnityPlayer receiver that records each message as
 * "gameObject method message", then comparing what was heard with the expected JSON. Requests go
 * in through RequesterWrapper as JSON strings; answers come back to
 * FyberGameObject.OnNativeMessageReceived, and parse or validation failures go to
 * OnNativeErrorOccurred. Fyber and the ad server keep static state, so both are reset before each
 * test, and tests that need the host SDK start it themselves. In the answers, Type 0 carries a
 * RequestPayload, Type 1 an AdPayload and Type 2 a BannerAdPayload, each with the request id and
 * its origin.
 */
package com.fyber.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.fyber.AdServer;
import com.fyber.Fyber;
import com.fyber.ads.AdActivity;
import com.fyber.ads.AdFormat;
import com.fyber.unity.ads.AdWrapper;
import com.fyber.unity.ads.banners.UnityBannerAdListener;
import com.fyber.unity.cache.CacheWrapper;
import com.fyber.unity.helpers.NativeMessage;
import com.fyber.unity.reporters.ReporterWrapper;
import com.fyber.unity.requesters.RequesterWrapper;
import com.fyber.unity.settings.SettingsWrapper;
import com.fyber.unity.user.UserWrapper;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityBridgeTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /** What Unity heard: "callback message". */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void loadUnity() {
        Fyber.reset();
        AdServer.reset();
        // AdWrapper.show displays ads and starts intents in UnityPlayer.currentActivity, so it has
        // to point at the test activity.
        UnityPlayer.currentActivity = activity;
        // The last test sets the receiver to null and then calls this method again to stand for
        // Unity finishing loading.
        UnityPlayer.setReceiver((gameObject, method, message) -> heard.add(gameObject + " " + method + " " + message));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void startHostSdk() {
        // The "level" parameter added here is expected later among the parameters of the requester
        // 0 intent.
        Fyber.with("app", activity).withUserId("user-1").start().addParameter("level", "3");
    }

    private String message(int index) {
        // Only valid for entries sent to OnNativeMessageReceived; error entries carry another
        // method name and are compared whole.
        return heard.get(index).substring("FyberGameObject OnNativeMessageReceived ".length());
    }

    private void request(String json) {
        RequesterWrapper.request(json);
        // Idling after each request lets answers queued on the main looper arrive before the next
        // request, so heard follows request order.
        idle();
    }

    @Test
    public void requestsOfEachKindAnswerUnity() {
        startHostSdk();
        // Each requester value 0 to 4 comes back as the same Origin; requester 0 echoes its
        // placement id and requester 4 answers with a currency balance whose DeltaOfCoins is 0.
        request("{\"requester\":0,\"requestId\":\"r0\",\"placementId\":\"wall\"}");
        request("{\"requester\":1,\"requestId\":\"r1\",\"notifyUserOnCompletion\":true,"
                + "\"currencyRequester\":{\"requestId\":\"c1\",\"notifyUserOnReward\":false}}");
        request("{\"requester\":2,\"requestId\":\"r2\"}");
        request("{\"requester\":3,\"requestId\":\"r3\",\"networkBannerSizes\":"
                + "[{\"network\":\"Inmobi\",\"size\":{\"width\":320,\"height\":50}}]}");
        request("{\"requester\":4,\"requestId\":\"r4\",\"currencyId\":\"coins\"}");

        assertEquals(Arrays.asList(
                "{\"Type\":0,\"Id\":\"r0\",\"Origin\":0,\"RequestPayload\":{\"PlacementId\":\"wall\",\"AdAvailable\":true}}",
                "{\"Type\":0,\"Id\":\"r1\",\"Origin\":1,\"RequestPayload\":{\"AdAvailable\":true}}",
                "{\"Type\":0,\"Id\":\"r2\",\"Origin\":2,\"RequestPayload\":{\"AdAvailable\":true}}",
                "{\"Type\":0,\"Id\":\"r3\",\"Origin\":3,\"RequestPayload\":{\"AdAvailable\":true}}",
                "{\"Type\":0,\"Id\":\"r4\",\"Origin\":4,\"RequestPayload\":{\"CurrencyResponse\":{\"DeltaOfCoins\":0,"
                        + "\"CurrencyId\":\"coins\",\"CurrencyName\":\"coins\",\"DefaultCurrency\":true}}}"),
                Arrays.asList(message(0), message(1), message(2), message(3), message(4)));
    }

    @Test
    public void requestErrorsReachUnity() {
        // Sent before the host SDK starts, this request answers with RequestError 0 instead of
        // availability.
        request("{\"requester\":2,\"requestId\":\"r2\"}");
        startHostSdk();
        // With no interstitial fill the request still answers, but with AdAvailable false.
        AdServer.setFill(AdFormat.INTERSTITIAL, false);
        request("{\"requester\":2,\"requestId\":\"r2\"}");
        // An unknown transaction id gives a CurrencyErrorResponse that names it.
        request("{\"requester\":4,\"requestId\":\"r4\",\"transactionId\":\"T9\"}");
        // A missing requester or an out-of-range one (7) becomes an error on OnNativeErrorOccurred
        // rather than a request answer; only the out-of-range error ends with the request id.
        request("{\"requestId\":\"r5\"}");
        request("{\"requester\":7,\"requestId\":\"r7\"}");

        assertEquals("{\"Type\":0,\"Id\":\"r2\",\"Origin\":2,\"RequestPayload\":{\"RequestError\":0}}", message(0));
        assertEquals("{\"Type\":0,\"Id\":\"r2\",\"Origin\":2,\"RequestPayload\":{\"AdAvailable\":false}}", message(1));
        assertEquals("{\"Type\":0,\"Id\":\"r4\",\"Origin\":4,\"RequestPayload\":{\"CurrencyErrorResponse\":{\"Type\":0,"
                + "\"Code\":\"ERROR_INVALID_TRANSACTION_ID\",\"Message\":\"Unknown transaction id: T9\"}}}", message(2));
        assertEquals("FyberGameObject OnNativeErrorOccurred {\"Error\":\"No value for requester\"}", heard.get(3));
        assertTrue(heard.get(4).startsWith("FyberGameObject OnNativeErrorOccurred {\"Error\":\"requesterOrigin: 7 is invalid."));
        assertTrue(heard.get(4).endsWith("\"Id\":\"r7\"}"));
    }

    @Test
    public void adWrapperShowsWhatRequestsKept() throws Exception {
        startHostSdk();
        request("{\"requester\":0,\"requestId\":\"r0\",\"placementId\":\"wall\",\"closeOfferWallOnRedirect\":true,"
                + "\"parameters\":{\"source\":\"menu\",\"framework\":\"unity\"}}");
        request("{\"requester\":1,\"requestId\":\"r1\",\"currencyRequester\":{\"requestId\":\"c1\"}}");
        request("{\"requester\":2,\"requestId\":\"r2\"}");
        request("{\"requester\":3,\"requestId\":\"r3\"}");
        // Request answers are dropped so message(0) is the first answer to a show.
        heard.clear();

        // Requester 0 kept an Intent, so show starts it and reports AdStarted true; the started
        // intent is taken now to check its extras below.
        AdWrapper.show("{\"requestId\":\"r0\",\"origin\":0}");
        Intent offerWall = shadowOf(activity).getNextStartedActivity();
        AdWrapper.show("{\"requestId\":\"r1\",\"origin\":1}");
        // Building the AdActivity from the started intent plays the rewarded video, which answers
        // the nested currency request under its own id c1 with Origin 4, one coin and transaction
        // T1.
        Robolectric.buildActivity(AdActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        // The interstitial and banner answer only once the looper runs: the interstitial reports
        // the user closing it, the banner reports Event 1.
        AdWrapper.show("{\"requestId\":\"r2\",\"origin\":2}");
        AdWrapper.show("{\"requestId\":\"r3\",\"origin\":3}");
        idle();
        // show removes what it displays, so a second show of r2 finds nothing kept and reports "No
        // ad to show for request r2".
        AdWrapper.show("{\"requestId\":\"r2\",\"origin\":2}");

        Bundle parameters = offerWall.getBundleExtra(AdActivity.EXTRA_PARAMETERS);
        assertEquals("wall", offerWall.getStringExtra("placementId"));
        assertTrue(offerWall.getBooleanExtra(AdActivity.EXTRA_CLOSE_ON_REDIRECT, false));
        assertEquals("menu", parameters.getString("source"));
        // The host SDK's "level" parameter is merged in, while "framework" from the request is not
        // passed on.
        assertEquals("3", parameters.getString("level"));
        assertNull(parameters.getString("framework"));
        assertEquals(Arrays.asList(
                "{\"Type\":1,\"Id\":\"r0\",\"Origin\":0,\"AdPayload\":{\"AdStarted\":true}}",
                "{\"Type\":1,\"Id\":\"r1\",\"Origin\":1,\"AdPayload\":{\"AdStarted\":true}}",
                "{\"Type\":0,\"Id\":\"c1\",\"Origin\":4,\"RequestPayload\":{\"CurrencyResponse\":{\"LatestTransactionId\":\"T1\","
                        + "\"DeltaOfCoins\":1,\"CurrencyId\":\"coins\",\"CurrencyName\":\"coins\",\"DefaultCurrency\":true}}}",
                "{\"Type\":1,\"Id\":\"r2\",\"Origin\":2,\"AdPayload\":{\"AdStarted\":false,\"Status\":\"ReasonUserClosedAd\"}}",
                "{\"Type\":2,\"Id\":\"r3\",\"Origin\":3,\"BannerAdPayload\":{\"Event\":1}}",
                "{\"Type\":1,\"Id\":\"r2\",\"Origin\":2,\"AdPayload\":{\"AdStarted\":false,\"Error\":\"No ad to show for request r2\"}}"),
                Arrays.asList(message(0), message(1), message(2), message(3), message(4), message(5)));
    }

    @Test
    public void adErrorsAndBannerEventsReachUnity() {
        startHostSdk();
        request("{\"requester\":2,\"requestId\":\"r2\"}");
        // With the activity finished the interstitial cannot show, and the error arrives as an
        // AdPayload with AdStarted false.
        activity.finish();
        AdWrapper.show("{\"requestId\":\"r2\",\"origin\":2}");
        idle();
        // Heard index 0 is r2's request answer, so the comparison starts at 1; calling the banner
        // listener directly, a click maps to Event 2, leaving the application to Event 3 and an
        // error to Event 0 with its message.
        UnityBannerAdListener banner = new UnityBannerAdListener("r3");
        banner.onAdClicked(null);
        banner.onAdLeftApplication(null);
        banner.onAdError(null, "gone");

        assertEquals(Arrays.asList(
                "{\"Type\":1,\"Id\":\"r2\",\"Origin\":2,\"AdPayload\":{\"AdStarted\":false,\"Error\":\"No activity to show the interstitial in\"}}",
                "{\"Type\":2,\"Id\":\"r3\",\"Origin\":3,\"BannerAdPayload\":{\"Event\":2}}",
                "{\"Type\":2,\"Id\":\"r3\",\"Origin\":3,\"BannerAdPayload\":{\"Event\":3}}",
                "{\"Type\":2,\"Id\":\"r3\",\"Origin\":3,\"BannerAdPayload\":{\"Event\":0,\"ErrorMessage\":\"gone\"}}"),
                Arrays.asList(message(1), message(2), message(3), message(4)));
    }

    @Test
    public void settingsWrapperPerformsEachAction() {
        // getUserId before setSettings fails with a general error; only failures reach Unity,
        // which is why three messages are expected in all.
        SettingsWrapper.perform("{\"action\":\"getUserId\"}");
        Fyber.Settings settings = Fyber.with("app", activity).start();
        SettingsWrapper.setSettings(settings);
        SettingsWrapper.perform("{\"action\":\"notifyUserOnReward\",\"value\":true}");
        SettingsWrapper.perform("{\"action\":\"notifyUserOnCompletion\",\"value\":true}");
        SettingsWrapper.perform("{\"action\":\"closeOfferWallOnRedirect\",\"value\":true}");
        // plugin_version is added along with a and b yet is absent from the result, so it is
        // dropped; removing a then leaves {b=2}.
        SettingsWrapper.perform("{\"action\":\"addParameters\",\"value\":{\"a\":\"1\",\"b\":\"2\",\"plugin_version\":\"9\"}}");
        SettingsWrapper.perform("{\"action\":\"removeParameter\",\"value\":\"a\"}");
        SettingsWrapper.perform("{\"action\":\"updateUserId\",\"value\":\"user-2\"}");
        // updateUserId changes the id that getUserId then returns directly to the caller rather
        // than through Unity.
        assertEquals("user-2", SettingsWrapper.perform("{\"action\":\"getUserId\"}"));
        assertEquals("{b=2}", settings.getParameters().toString());
        SettingsWrapper.perform("{\"action\":\"clearParameters\"}");
        SettingsWrapper.perform("{\"action\":\"addParameter\",\"value\":{\"c\":\"3\"}}");
        // An unknown action names itself in the error; text that is not JSON also errors, with a
        // parser message the test does not pin down.
        SettingsWrapper.perform("{\"action\":\"fly\"}");
        SettingsWrapper.perform("not json");

        assertTrue(settings.shouldNotifyUserOnReward() && settings.shouldNotifyUserOnCompletion()
                && settings.shouldCloseOfferWallOnRedirect());
        assertEquals("{c=3}", settings.getParameters().toString());
        assertEquals(3, heard.size());
        assertEquals("FyberGameObject OnNativeErrorOccurred {\"Error\":\"The operation could ne be completed\"}", heard.get(0));
        assertEquals("FyberGameObject OnNativeErrorOccurred {\"Error\":\"action: fly is invalid.\"}", heard.get(1));
        assertTrue(heard.get(2).startsWith("FyberGameObject OnNativeErrorOccurred {\"Error\":"));
    }

    @Test
    public void userWrapperPutsAndGetsEachProperty() throws Exception {
        // Each row is the key, the JSON value sent and the JSON value expected back; the birthdate
        // returns with its slashes escaped and the location with Long before Lat.
        String[][] puts = {
                {"age", "30", "30"}, {"birthdate", "\"1990/02/03\"", "\"1990\\/02\\/03\""}, {"gender", "1", "1"},
                {"sexual_orientation", "2", "2"}, {"ethnicity", "3", "3"}, {"marital_status", "2", "2"},
                {"children", "2", "2"}, {"annual_household_income", "50000", "50000"}, {"education", "1", "1"},
                {"zipcode", "\"10115\"", "\"10115\""}, {"interests", "[\"chess\",\"go\"]", "[\"chess\",\"go\"]"},
                {"iap", "true", "true"}, {"iap_amount", "2.5", "2.5"}, {"number_of_sessions", "7", "7"},
                {"ps_time", "120", "120"}, {"last_session", "60", "60"}, {"connection", "1", "1"},
                {"device", "\"tablet\"", "\"tablet\""}, {"app_version", "\"1.0\"", "\"1.0\""},
                {"fyberlocation", "{\"Lat\":52.5,\"Long\":13.4}", "{\"Long\":13.4,\"Lat\":52.5}"},
                {"favourite_colour", "\"green\"", "\"green\""}};
        for (String[] put : puts) {
            UserWrapper.put("{\"key\":\"" + put[0] + "\",\"value\":" + put[1] + "}");
            // get answers synchronously with success, key and the stored value.
            assertEquals("{\"success\":true,\"key\":\"" + put[0] + "\",\"value\":" + put[2] + "}", UserWrapper.get(put[0]));
        }
        // An unset key answers success false with no value, and a put without a key sends one
        // error to Unity.
        assertEquals("{\"success\":false,\"key\":\"nickname\"}", UserWrapper.get("nickname"));
        UserWrapper.put("{\"value\":1}");
        assertEquals(1, heard.size());
    }

    @Test
    public void reporterWrapperReportsInstallsAndActions() {
        // Reports are read from the log under the AdServer tag, so earlier log lines are cleared
        // first.
        ShadowLog.clear();
        ReporterWrapper.report("{\"appId\":\"app\",\"parameters\":{\"campaign\":\"x\"}}");
        ReporterWrapper.report("{\"appId\":\"app\",\"actionId\":\"level_up\"}");
        // An empty actionId is rejected with "Action id is mandatory" and a missing appId with a
        // parse error naming the field.
        ReporterWrapper.report("{\"appId\":\"app\",\"actionId\":\"\"}");
        ReporterWrapper.report("{\"actionId\":\"level_up\"}");

        List<ShadowLog.LogItem> reports = ShadowLog.getLogsForTag("AdServer");
        assertEquals("report received: install of app app {campaign=x}", reports.get(0).msg);
        assertEquals("report received: action level_up of app app {}", reports.get(1).msg);
        assertEquals(Arrays.asList("FyberGameObject OnNativeErrorOccurred {\"Error\":\"Action id is mandatory\"}",
                "FyberGameObject OnNativeErrorOccurred {\"Error\":\"No value for appId\"}"), heard);
    }

    @Test
    public void cacheWrapperTellsRegisteredListenerWhenPrecachingEnds() {
        CacheWrapper.registerOnVideoCacheListener();
        // Precaching before the host SDK starts ends with OnPrecachingFinished false.
        CacheWrapper.startPrecaching();
        idle();
        startHostSdk();
        // With downloads paused nothing is cached and no finish is heard; resuming lets precaching
        // finish with true.
        CacheWrapper.pauseDownloads();
        CacheWrapper.startPrecaching();
        idle();
        assertFalse(CacheWrapper.hasCachedVideos());
        CacheWrapper.resumeDownloads();
        idle();
        assertTrue(CacheWrapper.hasCachedVideos());
        // After unregistering, a further precaching run sends nothing, so exactly two messages are
        // heard.
        CacheWrapper.unregisterOnVideoCacheListener();
        CacheWrapper.startPrecaching();
        idle();

        assertEquals(Arrays.asList("FyberGameObject OnPrecachingFinished false",
                "FyberGameObject OnPrecachingFinished true"), heard);
    }

    @Test
    public void messageSentWhileUnityIsNotLoadedIsResentOnceItIs() {
        // A null receiver stands for Unity not being loaded, so both sends fail and are kept for
        // resending; resending while still unloaded fails again.
        UnityPlayer.setReceiver(null);
        NativeMessage.send("first", "OnFirst");
        NativeMessage.send("second", "OnSecond");
        NativeMessage.resendFailedMessages();
        // Once Unity is loaded only the latest failed message, "second", is delivered, and the
        // second resend adds nothing.
        loadUnity();
        NativeMessage.resendFailedMessages();
        NativeMessage.resendFailedMessages();

        assertEquals(Arrays.asList("FyberGameObject OnSecond second"), heard);
    }
}
