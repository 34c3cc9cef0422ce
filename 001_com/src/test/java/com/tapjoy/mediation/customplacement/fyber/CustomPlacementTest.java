/*
 * Tests Fyber ads served through Tapjoy custom placements. Before each test the Fyber and AdServer
 * fakes are reset and Fyber is started through TJFyberNetworkConfigs, so requests succeed unless a
 * test changes that. showAndPlay walks the Android activity chain by hand. showContent starts
 * Tapjoy's content activity from the test activity, and that host starts Fyber's ad activity for a
 * result. The ad activity is then run and its result handed back to the host, which must finish.
 * Each listener callback is appended to a list whose order the tests compare.
 */
package com.tapjoy.mediation.customplacement.fyber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.fyber.AdServer;
import com.fyber.Fyber;
import com.fyber.ads.AdActivity;
import com.fyber.ads.AdFormat;
import com.tapjoy.TJContentActivity;
import com.tapjoy.mediation.TJCustomPlacement;
import com.tapjoy.mediation.TJCustomPlacementListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomPlacementTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> calls = new ArrayList<>();
    /**
     * Failures record the Error's message and rewards record currency and amount, so
     * "reward:coins:2" means two of the currency "coins".
     */
    private final TJCustomPlacementListener listener = new TJCustomPlacementListener() {
        public void onCustomPlacementLoad() { calls.add("load"); }
        public void onCustomPlacementFailure(Error error) { calls.add("failure:" + error.getMessage()); }
        public void onCustomPlacementContentShown() { calls.add("shown"); }
        public void onCustomPlacementContentDismiss() { calls.add("dismiss"); }
        public void onCustomPlacementReward(String currency, int amount) { calls.add("reward:" + currency + ":" + amount); }
    };

    @Before
    public void startHostSdk() {
        Fyber.reset();
        AdServer.reset();
        new TJFyberNetworkConfigs(activity, "app-1", "token-1").init();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Shows the loaded content as Tapjoy and Android would; returns the ad's request code. */
    private int showAndPlay(TJCustomPlacement placement) {
        placement.showContent();
        idle();
        // Robolectric does not launch started activities, so the host is built from the intent
        // that the test activity started.
        TJContentActivity host = Robolectric.buildActivity(TJContentActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // Captures the host's start-for-result call; its request code is what this helper returns.
        ShadowActivity.IntentForResult ad = shadowOf(host).getNextStartedActivityForResult();
        Activity adActivity = Robolectric.buildActivity(AdActivity.class, ad.intent).setup().get();
        idle();
        // Hands the ad activity's result code and data back to the host, the step after which the
        // host is expected to be finishing.
        shadowOf(host).receiveResult(ad.intent, shadowOf(adActivity).getResultCode(), shadowOf(adActivity).getResultIntent());
        assertTrue(host.isFinishing());
        return ad.requestCode;
    }

    @Test
    public void interstitialLoadsShowsAndDismisses() {
        FyberCustomPlacement placement = new FyberCustomPlacement();
        placement.requestContentWithCustomPlacementParams(activity, listener, null);
        idle();

        assertEquals(5678, showAndPlay(placement));
        // Earlier start intents are cleared so the check below sees only what the second
        // showContent starts; nothing is expected, so loaded content shows once.
        shadowOf(activity).clearNextStartedActivities();
        placement.showContent();
        idle();

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(Arrays.asList("load", "shown", "dismiss"), calls);
    }

    @Test
    public void rewardedVideoRewardsTheCoinsCredited() {
        AdServer.setVideoReward(2.9);
        FyberRewardedVideoCustomPlacement placement = new FyberRewardedVideoCustomPlacement();
        placement.requestContentWithCustomPlacementParams(activity, listener, null);
        idle();

        // The credited 2.9 is expected to reach the listener as 2, so the fraction is dropped.
        assertEquals(1337, showAndPlay(placement));

        assertEquals(Arrays.asList("load", "shown", "reward:coins:2", "dismiss"), calls);
    }

    @Test
    public void requestsFailWithoutActivityAdOrStartedSdk() {
        // The application context is not an activity, so this request fails at once, before any
        // idle.
        new FyberCustomPlacement().requestContentWithCustomPlacementParams(RuntimeEnvironment.getApplication(), listener, null);
        AdServer.setFill(AdFormat.INTERSTITIAL, false);
        new FyberCustomPlacement().requestContentWithCustomPlacementParams(activity, listener, null);
        idle();
        // With Fyber reset, the rewarded request fails because the SDK is not started.
        Fyber.reset();
        new FyberRewardedVideoCustomPlacement().requestContentWithCustomPlacementParams(activity, listener, null);
        idle();

        assertEquals(Arrays.asList(
                "failure:FyberInterstitialCustomPlacementCannot construct ad unit. Context was not an activity.",
                "failure:Fyber onAdNotAvailable: INTERSTITIAL",
                "failure:Fyber onRequestError: The SDK was not started"), calls);
    }

    @Test
    public void networkConfigsStartTheHostSdkWithWhatTheyHold() {
        // The four-argument form also carries a user id into Fyber's settings.
        new TJFyberNetworkConfigs(activity, "app-2", "token-2", "user-2").init();
        assertEquals("app-2", Fyber.getSettings().getAppId());
        assertEquals("user-2", Fyber.getSettings().getUserId());

        Fyber.reset();
        ShadowLog.clear();
        // Both calls are refused, one for the empty app id and one for the null activity. Each
        // logs one line under the class tag and leaves Fyber unstarted.
        new TJFyberNetworkConfigs(activity, "", null).init();
        new TJFyberNetworkConfigs(null, "app", "token").init();

        assertNull(Fyber.getSettings());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("TJFyberNetworkConfigs");
        assertEquals(2, logs.size());
        assertTrue(logs.get(0).msg.contains("appId is null or empty"));
        assertTrue(logs.get(1).msg.contains("activity is null or empty"));
    }
}
