/*
 * Robolectric tests that start TapjoyMediationAdapter from sdkKey, userId and placement-name
 * configs and check the events its interstitial and rewarded video sub-adapters send. The
 * interstitial() and video() helpers fetch a sub-adapter and attach a listener that records into
 * the shared events list, so tests call them only after a successful start. Tapjoy.reset() runs
 * before each test and also in the middle of tests, where it makes later requests fail so the
 * failure paths can be checked.
 */
package com.fyber.mediation.tapjoy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.fyber.ads.interstitials.mediation.InterstitialMediationAdapter;
import com.fyber.ads.videos.mediation.RewardedVideoMediationAdapter;
import com.tapjoy.TJPlacement;
import com.tapjoy.Tapjoy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TapjoyMediationAdapterTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<>();
    private final TapjoyMediationAdapter adapter = new TapjoyMediationAdapter();

    @Before
    public void disconnect() {
        // Clears Tapjoy state between tests, including the connect flags that later tests inspect.
        Tapjoy.reset();
    }

    private static Map<String, Object> configs(String... keysAndValues) {
        Map<String, Object> configs = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) configs.put(keysAndValues[i], keysAndValues[i + 1]);
        return configs;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private InterstitialMediationAdapter<?> interstitial() {
        InterstitialMediationAdapter<?> interstitial = adapter.getInterstitialMediationAdapter();
        // Each call attaches a fresh listener that writes to the same events list.
        interstitial.setListener((event, detail) -> events.add(detail == null ? event : event + ":" + detail));
        return interstitial;
    }

    private RewardedVideoMediationAdapter<?> video() {
        RewardedVideoMediationAdapter<?> video = adapter.getVideoMediationAdapter();
        video.setListener((event, detail) -> events.add(detail == null ? event : event + ":" + detail));
        return video;
    }

    @Test
    public void servesInterstitialAndRewardedVideoThroughTapjoy() {
        assertTrue(adapter.startAdapter(activity, configs("sdkKey", "key", "userId", "user-1",
                "interstitialPlacementName", "int", "videoPlacementName", "rv")));
        InterstitialMediationAdapter<?> interstitial = interstitial();
        RewardedVideoMediationAdapter<?> video = video();
        idle();
        // The userId config reaches Tapjoy as a connect flag.
        assertEquals("user-1", Tapjoy.getConnectFlags().get("TJC_OPTION_USER_ID"));

        interstitial.requestAd(activity, null);
        idle();
        interstitial.showAd(activity);
        idle();
        video.startVideo(activity);
        idle();

        // The video placement loads after connect, which gives the leading Success; the trailing
        // one is the reload after the video closes.
        assertEquals(Arrays.asList("validation:Success", "available", "shown", "closed",
                "started", "played", "closed", "validation:Success"), events);
    }

    @Test
    public void startNeedsSdkKeyAndPassesUserIdOnlyWhenSet() {
        assertFalse(adapter.startAdapter(activity, configs("videoPlacementName", "rv")));
        assertNull(adapter.getInterstitialMediationAdapter());

        // Start needs only sdkKey. With no userId the connect flags stay empty, "yes" does not
        // turn debug on, and with no videoPlacementName there is no video adapter.
        assertTrue(adapter.startAdapter(activity, configs("sdkKey", "key", "debugEnabled", "yes")));
        assertTrue(Tapjoy.getConnectFlags().isEmpty());
        assertFalse(Tapjoy.isDebugEnabled());
        assertNull(adapter.getVideoMediationAdapter());
    }

    @Test
    public void interstitialPlacementComesFromContextDataElseSettings() {
        adapter.startAdapter(activity, configs("sdkKey", "key", "interstitialPlacementName", "int"));
        InterstitialMediationAdapter<?> interstitial = interstitial();
        idle();

        Map<String, String> contextData = new HashMap<>();
        contextData.put("tpn_placement_id", "from-context");
        // tpn_placement_id in the context data takes precedence over the configured placement
        // name.
        interstitial.requestAd(activity, contextData);
        idle();
        assertEquals("from-context", TJPlacement.getLastRequestedName());

        interstitial.showAd(activity);
        // Without context data, the request falls back to interstitialPlacementName.
        interstitial.requestAd(activity, null);
        idle();
        assertEquals("int", TJPlacement.getLastRequestedName());
    }

    @Test
    public void interstitialWithoutPlacementOrConnectionReportsErrors() {
        adapter.startAdapter(activity, configs("sdkKey", "key"));
        InterstitialMediationAdapter<?> interstitial = interstitial();
        idle();
        // With no placement in either the config or the context, the request gives
        // error:no_placement_id.
        interstitial.requestAd(activity, null);
        idle();

        // After the reset a placement is present, but the Tapjoy request fails.
        Tapjoy.reset();
        Map<String, String> contextData = new HashMap<>();
        contextData.put("tpn_placement_id", "int");
        interstitial.requestAd(activity, contextData);
        idle();

        assertEquals(Arrays.asList("error:no_placement_id", "error:Tapjoy interstitial request failed"), events);
    }

    @Test
    public void failedVideoRequestGivesNetworkError() {
        adapter.startAdapter(activity, configs("sdkKey", "key", "videoPlacementName", "rv"));
        RewardedVideoMediationAdapter<?> video = video();
        idle();

        // The video loaded before the reset still plays through; only the reload after closing
        // fails, reported as NetworkError.
        Tapjoy.reset();
        video.startVideo(activity);
        idle();

        assertEquals(Arrays.asList("validation:Success", "started", "played", "closed",
                "validation:NetworkError"), events);
    }
}
