/*
 * Tests the Tapjoy mediation adapter under Robolectric. Each test starts the adapter from a config
 * map and attaches a listener that appends every event to one list. It then drains the main looper
 * so posted callbacks run, and compares the whole recorded sequence, so the order of events is
 * checked as well as their presence. Tapjoy is reached through static calls, so it is reset before
 * each test, and some tests reset it again midway so that later calls are expected to fail.
 */
package com.fyber.mediation.tapjoy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.fyber.mediation.MediationListener;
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
    /**
     * An event with a null detail is stored by name alone, otherwise as name, colon and detail;
     * for example "validation" with "Success" becomes "validation:Success".
     */
    private final MediationListener listener = (event, detail) -> events.add(detail == null ? event : event + ":" + detail);
    private final TapjoyMediationAdapter adapter = new TapjoyMediationAdapter();

    @Before
    public void disconnect() {
        // JUnit makes a fresh test instance for each test, but Tapjoy's static state would carry
        // over, so it is cleared here first.
        Tapjoy.reset();
    }

    /**
     * Pairs consecutive arguments as key then value, so ("sdkKey", "key", "userId", "user-1")
     * gives {sdkKey=key, userId=user-1}; an odd count throws on the last, unpaired key.
     */
    private static Map<String, Object> configs(String... keysAndValues) {
        Map<String, Object> configs = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) configs.put(keysAndValues[i], keysAndValues[i + 1]);
        return configs;
    }

    /**
     * Runs every task queued on the main looper, so callbacks posted there reach the listener
     * before the next step.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void servesInterstitialAndRewardedVideoThroughTapjoy() {
        assertTrue(adapter.startAdapter(activity, configs("sdkKey", "key", "userId", "user-1",
                "interstitialPlacementName", "int", "videoPlacementName", "rv")));
        // Listeners are set before the first idle, so the availability and validation events from
        // starting are recorded.
        adapter.getInterstitialMediationAdapter().setListener(listener);
        adapter.getVideoMediationAdapter().setListener(listener);
        idle();
        // The userId config reaches Tapjoy as its user id connect flag.
        assertEquals("user-1", Tapjoy.getConnectFlags().get("TJC_OPTION_USER_ID"));

        adapter.getInterstitialMediationAdapter().showAd(activity);
        idle();
        adapter.getVideoMediationAdapter().startVideo(activity);
        idle();

        assertEquals(Arrays.asList("available", "validation:Success", "shown", "closed",
                "started", "played", "closed"), events);
    }

    @Test
    public void startNeedsSdkKeyAndAPlacement() {
        assertFalse(adapter.startAdapter(activity, configs("interstitialPlacementName", "int")));
        assertFalse(adapter.startAdapter(activity, configs("sdkKey", "key")));
        assertNull(adapter.getInterstitialMediationAdapter());

        assertTrue(adapter.startAdapter(activity, configs("sdkKey", "key", "videoPlacementName", "rv")));
        // With no userId in the config, no connect flags are set at all.
        assertTrue(Tapjoy.getConnectFlags().isEmpty());
        assertNull(adapter.getInterstitialMediationAdapter());
    }

    @Test
    public void interstitialWithoutContentOrConnectionReportsErrors() {
        adapter.startAdapter(activity, configs("sdkKey", "key", "interstitialPlacementName", "int"));
        TapjoyInterstitialMediationAdapter interstitial = (TapjoyInterstitialMediationAdapter) adapter.getInterstitialMediationAdapter();
        interstitial.setListener(listener);
        idle();

        // onRequestSuccess is called directly with a new placement, as for a request that came
        // back without content; the expected list reports it as an error, not as availability.
        interstitial.onRequestSuccess(new TJPlacement(activity, "int", interstitial));
        Tapjoy.reset();
        interstitial.showAd(activity);
        interstitial.requestAd(activity, null);
        idle();

        assertEquals(Arrays.asList("available", "error:No Tapjoy interstitials available",
                "shown", "closed", "error:Tapjoy interstitial request failed"), events);
    }

    @Test
    public void failedVideoRequestGivesNetworkError() {
        adapter.startAdapter(activity, configs("sdkKey", "key", "videoPlacementName", "rv"));
        adapter.getVideoMediationAdapter().setListener(listener);
        idle();
        adapter.getVideoMediationAdapter().startVideo(activity);
        idle();

        // After the reset, a new availability check is expected to validate as NetworkError rather
        // than Success.
        Tapjoy.reset();
        adapter.getVideoMediationAdapter().videosAvailable(activity);
        idle();

        assertEquals(Arrays.asList("validation:Success", "started", "played", "closed",
                "validation:NetworkError"), events);
    }
}
