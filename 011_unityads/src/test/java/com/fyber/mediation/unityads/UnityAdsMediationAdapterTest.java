/*
 * Drives the Unity Ads mediation adapter under Robolectric and records each listener callback in
 * one list, as "event" or "event:detail", so every test ends by comparing the whole event order.
 * Tests either go through startAdapter and the sub-adapters' request and show calls, or call the
 * adapter's Unity Ads callbacks directly with a placement id and finish state. UnityAds state is
 * reset before each test, and some tests reset it mid-way so that placements stop being ready.
 */
package com.fyber.mediation.unityads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.fyber.Fyber;
import com.fyber.mediation.MediationListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAds.FinishState;
import com.unity3d.ads.metadata.MetaData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UnityAdsMediationAdapterTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<>();
    /**
     * Both sub-adapters share this listener, so interstitial and rewarded video events land in one
     * list in call order.
     */
    private final MediationListener listener = (event, detail) -> events.add(detail == null ? event : event + ":" + detail);
    private final UnityAdsMediationAdapter adapter = new UnityAdsMediationAdapter();

    @Before
    public void resetUnityAds() {
        // Without this, readiness, debug mode and committed metadata from an earlier test would
        // carry into the next one.
        UnityAds.reset();
    }

    private static Map<String, Object> configs(Object... keysAndValues) {
        Map<String, Object> configs = new HashMap<>();
        // Keys and values alternate; an odd count throws ArrayIndexOutOfBoundsException and a
        // non-String key throws ClassCastException.
        for (int i = 0; i < keysAndValues.length; i += 2) configs.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return configs;
    }

    private static void idle() {
        // Runs what is queued on the main looper, so callbacks posted there reach the listener
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void start() {
        assertTrue(adapter.startAdapter(activity, configs("game.id.key", "12345",
                "zone.id.interstitial", "int", "zone.id.rewarded.video", "rv", "debug.mode", true)));
        // The sub-adapters are fetched only after startAdapter; a failed start leaves the
        // interstitial one null.
        adapter.getInterstitialMediationAdapter().setListener(listener);
        adapter.getVideoMediationAdapter().setListener(listener);
    }

    @Test
    public void servesInterstitialAndRewardedVideoThroughUnityAds() {
        // Fyber is reset right after the adapter starts, yet player.server_id is still expected as
        // user-1, so the adapter reads the user id during startAdapter.
        Fyber.with("app", activity).withUserId("user-1").start();
        start();
        Fyber.reset();
        // Null parameters fall back to the configured interstitial zone "int", which answers
        // "available".
        adapter.getInterstitialMediationAdapter().requestAd(activity, null);
        adapter.getInterstitialMediationAdapter().showAd(activity);
        idle();
        adapter.getVideoMediationAdapter().videosAvailable(activity);
        adapter.getVideoMediationAdapter().startVideo(activity);
        idle();

        assertEquals("Fyber", MetaData.getCommitted("mediation.name"));
        assertEquals(Fyber.RELEASE_VERSION_STRING, MetaData.getCommitted("mediation.version"));
        assertTrue(UnityAds.getDebugMode());
        assertEquals("user-1", MetaData.getCommitted("player.server_id"));
        // The interstitial gives available, shown and closed; the rewarded video gives
        // validation:Success, then started, played and closed.
        assertEquals(Arrays.asList("available", "shown", "closed",
                "validation:Success", "started", "played", "closed"), events);
    }

    @Test
    public void startNeedsAGameIdWithoutLeadingZero() {
        // "0123" is rejected for its leading zero, and a map without game.id.key is rejected too;
        // "1" alone is accepted, with debug mode off and no rewarded video adapter since no
        // rewarded video zone is given.
        assertFalse(adapter.startAdapter(activity, configs("game.id.key", "0123")));
        assertFalse(adapter.startAdapter(activity, configs("zone.id.interstitial", "int")));
        assertNull(adapter.getInterstitialMediationAdapter());

        assertTrue(adapter.startAdapter(activity, configs("game.id.key", "1")));
        assertFalse(UnityAds.getDebugMode());
        assertNull(adapter.getVideoMediationAdapter());
    }

    @Test
    public void interstitialZoneReadinessAndEventsOfItsZoneOnly() {
        assertTrue(adapter.startAdapter(activity, configs("game.id.key", "1", "zone.id.rewarded.video", "rv")));
        adapter.getInterstitialMediationAdapter().setListener(listener);
        // No interstitial zone is configured, so a request without tpn_placement_id fails with "no
        // placement id"; passing "int" in the parameters works instead.
        adapter.getInterstitialMediationAdapter().requestAd(activity, null);
        adapter.getInterstitialMediationAdapter().requestAd(activity, Collections.singletonMap("tpn_placement_id", "int"));
        // A callback for another placement ("rv") adds nothing; for "int", start gives shown,
        // SKIPPED gives closed and ERROR gives showError naming the placement.
        adapter.onUnityAdsStart("rv");
        adapter.onUnityAdsStart("int");
        adapter.onUnityAdsFinish("int", FinishState.SKIPPED);
        adapter.onUnityAdsFinish("int", FinishState.ERROR);
        // After the reset "int" is no longer ready, so the request answers notAvailable and the
        // show fails with "ad is not ready".
        UnityAds.reset();
        adapter.getInterstitialMediationAdapter().requestAd(activity, Collections.singletonMap("tpn_placement_id", "int"));
        adapter.getInterstitialMediationAdapter().showAd(activity);

        assertEquals(Arrays.asList("error:Error: no placement id", "available", "shown", "closed",
                "showError:Interstitial error: int", "notAvailable", "showError:Can't show ad: ad is not ready."), events);
    }

    @Test
    public void rewardedVideoBranches() {
        start();
        // No interstitial was requested here, and starting "int" is expected to add no event.
        adapter.onUnityAdsStart("int");
        // A skipped rv finish is expected as closed and an errored one as videoError; after the
        // reset the availability check reports NoVideoAvailable and startVideo gives videoError.
        adapter.onUnityAdsFinish("rv", FinishState.SKIPPED);
        adapter.onUnityAdsFinish("rv", FinishState.ERROR);
        UnityAds.reset();
        adapter.getVideoMediationAdapter().videosAvailable(activity);
        adapter.getVideoMediationAdapter().startVideo(activity);

        assertEquals(Arrays.asList("closed", "videoError", "validation:NoVideoAvailable", "videoError"), events);
    }
}
