/*
 * Tests the AdColony interstitial and rewarded video adapters under Robolectric. Config values may
 * be strings, booleans or string arrays, so configs takes Objects. The start helper asserts that
 * starting succeeds, drains the main looper and sets the listener on whichever adapters the config
 * produced. Each event goes to one list whose full order is compared.
 */
package com.fyber.mediation.adcolony;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;
import com.fyber.Fyber;
import com.fyber.mediation.MediationListener;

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
public class AdColonyMediationAdapterTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<>();
    private final MediationListener listener = (event, detail) -> events.add(detail == null ? event : event + ":" + detail);
    private final AdColonyMediationAdapter adapter = new AdColonyMediationAdapter();

    /**
     * Pairs consecutive arguments as key then value; keys are cast to String and values are stored
     * as passed, such as a Boolean or a String[].
     */
    private static Map<String, Object> configs(Object... keysAndValues) {
        Map<String, Object> configs = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) configs.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return configs;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void start(Object... configs) {
        assertTrue(adapter.startAdapter(activity, configs(configs)));
        idle();
        // Either getter can return null when the config names no zone of that kind, hence the
        // checks.
        if (adapter.getInterstitialMediationAdapter() != null) adapter.getInterstitialMediationAdapter().setListener(listener);
        if (adapter.getVideoMediationAdapter() != null) adapter.getVideoMediationAdapter().setListener(listener);
    }

    private static void configureAdColonyWith(String... zones) {
        // Reconfigures AdColony with only the given zones; in these tests a zone left out goes
        // unfilled, as the expected lists show.
        AdColony.configure(null, new AdColonyAppOptions(), "app", zones);
    }

    @Test
    public void servesInterstitialAndRewardedVideoThroughAdColony() {
        AdColony.setRewardedZones("rv1");
        start("app.id", "app", "zone.ids.interstitial", "int1", "zone.ids.rewarded.video", "rv1",
                "with.confirmation.dialog", true);

        adapter.getInterstitialMediationAdapter().requestAd(activity, null);
        idle();
        adapter.getInterstitialMediationAdapter().showAd(activity);
        idle();
        adapter.getVideoMediationAdapter().videosAvailable(activity);
        idle();
        adapter.getVideoMediationAdapter().startVideo(activity);
        idle();

        // The confirmation dialog flag from the config reaches the options of the last ad request.
        assertTrue(AdColony.getLastAdOptions().isConfirmationDialogEnabled());
        assertEquals(Arrays.asList("available", "shown", "clicked", "closed",
                "validation:Success", "started", "played", "closed"), events);
    }

    @Test
    public void startConfiguresZonesOptionsAndUserId() {
        // Starting fails without any zone, and also without an app id.
        assertFalse(adapter.startAdapter(activity, configs("zone.ids.interstitial", "int1")));
        assertFalse(adapter.startAdapter(activity, configs("app.id", "app")));

        // The user id given to Fyber reaches AdColony's app options.
        Fyber.with("app", activity).withUserId("user-1").start();
        start("app.id", "app", "zone.ids.interstitial", "int1",
                "zone.ids.rewarded.video", new String[]{"rv1", "", null, "rv2"},
                "client.options", "app_version:1.2,origin_store:google");
        // Empty and null entries of the rewarded array are dropped, and rewarded zones come before
        // interstitial ones: rv1, rv2, int1.
        assertEquals(Arrays.asList("rv1", "rv2", "int1"), AdColony.getZoneIds());
        // client.options is read as comma-separated key:value pairs.
        assertEquals("1.2", AdColony.getAppOptions().getAppVersion());
        assertEquals("google", AdColony.getAppOptions().getOriginStore());
        assertEquals("user-1", AdColony.getAppOptions().getUserID());

        AdColonyMediationAdapter interstitialsOnly = new AdColonyMediationAdapter();
        interstitialsOnly.startAdapter(activity, configs("app.id", "app", "zone.ids.interstitial", "int1,int2",
                "client.options", "origin_store:amazon"));
        idle();
        // A comma-separated interstitial string is split into zones; the new app options replace
        // the earlier ones, so the app version is unset.
        assertEquals(Arrays.asList("int1", "int2"), AdColony.getZoneIds());
        assertNull(AdColony.getAppOptions().getAppVersion());
        assertEquals("amazon", AdColony.getAppOptions().getOriginStore());
        // With no rewarded zone there is no video adapter.
        assertNull(interstitialsOnly.getVideoMediationAdapter());

        // The unknown zone key in client.options does not stop app_version from being read.
        start("app.id", "app", "zone.ids.interstitial", "int1",
                "client.options", "zone:int1,app_version:2.0,origin_store:google");
        assertEquals("2.0", AdColony.getAppOptions().getAppVersion());
        // Fyber's static settings would otherwise keep user-1 for later tests.
        Fyber.reset();
    }

    @Test
    public void interstitialSkipsUnfilledZonesUntilAllWereTried() {
        start("app.id", "app", "zone.ids.interstitial", "z1,z2");
        configureAdColonyWith("z2");
        // With only z2 filling, the first request reports notAvailable and the second reports
        // available. After switching to z1 the same pattern repeats, and naming z1 in the context
        // data fills at once.
        for (int i = 0; i < 2; i++) {
            adapter.getInterstitialMediationAdapter().requestAd(activity, null);
            idle();
        }
        configureAdColonyWith("z1");
        for (int i = 0; i < 2; i++) {
            adapter.getInterstitialMediationAdapter().requestAd(activity, null);
            idle();
        }
        adapter.getInterstitialMediationAdapter().requestAd(activity, Collections.singletonMap("tpn_placement_id", "z1"));
        idle();

        assertEquals(Arrays.asList("notAvailable", "available", "notAvailable", "available", "available"), events);
    }

    @Test
    public void interstitialErrorsWithoutZoneOrShowableAd() {
        // The leading comma gives an empty first entry, and the expected list shows the first
        // request, with no context data, failing with no_placement_id.
        start("app.id", "app", "zone.ids.interstitial", ",z1");
        adapter.getInterstitialMediationAdapter().requestAd(activity, null);
        // Showing before any ad is loaded reports showError synchronously.
        adapter.getInterstitialMediationAdapter().showAd(activity);
        adapter.getInterstitialMediationAdapter().requestAd(activity, Collections.singletonMap("tpn_placement_id", "z1"));
        idle();
        adapter.getInterstitialMediationAdapter().showAd(activity);
        adapter.getInterstitialMediationAdapter().showAd(activity);

        // Only the first four entries are compared; the fourth, a showError, comes after the load
        // of z1, and anything further the last two showAd calls add is not checked.
        assertEquals(Arrays.asList("error:no_placement_id", "showError:No Video Available", "available",
                "showError:No Video Available"), events.subList(0, 4));
    }

    @Test
    public void videoNotFilledOrNotLoadedReportsSo() {
        start("app.id", "app", "zone.ids.rewarded.video", "rv1");
        configureAdColonyWith("other");
        adapter.getVideoMediationAdapter().videosAvailable(activity);
        idle();
        adapter.getVideoMediationAdapter().startVideo(activity);

        // Without with.confirmation.dialog in the config, the option is off.
        assertFalse(AdColony.getLastAdOptions().isConfirmationDialogEnabled());
        // An unfilled zone validates as NoVideoAvailable, and starting with no ad gives videoError
        // synchronously.
        assertEquals(Arrays.asList("validation:NoVideoAvailable", "videoError"), events);
    }
}
