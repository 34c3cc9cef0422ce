/*
 * Robolectric tests that start AppLovinMediationAdapter from manifest meta-data and then drive its
 * interstitial and rewarded video sub-adapters. Each test records every listener callback in one
 * list, as "event" or "event:detail", and compares the whole sequence, so both the events and
 * their order are checked. Callbacks that the adapters post to the main looper only arrive when
 * idle() drains it. That is why requests and shows are followed by idle() before anything is
 * asserted. AppLovinSdk.reset() runs before each test so SDK state from one test cannot carry into
 * the next.
 */
package com.fyber.mediation.applovin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.applovin.sdk.AppLovinErrorCodes;
import com.applovin.sdk.AppLovinSdk;
import com.fyber.mediation.MediationListener;
import com.fyber.mediation.applovin.interstitial.AppLovinInterstitialMediationAdapter;
import com.fyber.mediation.applovin.rv.AppLovinVideoMediationAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppLovinMediationAdapterTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<>();
    /**
     * A null detail records the bare event name, so a validation result reads "validation:Success"
     * while "shown" stays plain.
     */
    private final MediationListener listener = (event, detail) -> events.add(detail == null ? event : event + ":" + detail);
    private final AppLovinMediationAdapter adapter = new AppLovinMediationAdapter();

    @Before
    public void resetAppLovin() {
        AppLovinSdk.reset();
    }

    /** Sets the host app's manifest meta-data, as its manifest would. */
    private void setManifestMetaData(Bundle metaData) {
        // Writes the Bundle into the package info that the activity's package manager returns,
        // which is where startAdapter finds the SDK key.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData = metaData;
    }

    private void startWithKey() {
        Bundle metaData = new Bundle();
        metaData.putString("applovin.sdk.key", "sdk-key");
        setManifestMetaData(metaData);
        assertTrue(adapter.startAdapter(activity, Collections.<String, Object>singletonMap("verbose.logging", true)));
        // Listeners are attached only after a successful start, because before that both getters
        // return null.
        adapter.getInterstitialMediationAdapter().setListener(listener);
        adapter.getVideoMediationAdapter().setListener(listener);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void servesInterstitialAndRewardedVideoThroughAppLovin() {
        startWithKey();
        AppLovinInterstitialMediationAdapter interstitial = adapter.getInterstitialMediationAdapter();
        interstitial.requestAd(activity, null);
        idle();
        interstitial.showAd(activity);
        // adClicked reports at once while the display callbacks wait on the looper, so clicked
        // comes before shown and closed in the expected list.
        interstitial.adClicked(null);
        idle();
        adapter.getVideoMediationAdapter().videosAvailable(activity);
        idle();
        adapter.getVideoMediationAdapter().startVideo(activity);
        idle();

        assertTrue(AppLovinSdk.getInstance().getSettings().isVerboseLoggingEnabled());
        assertEquals(Arrays.asList("available", "clicked", "shown", "closed",
                "validation:Success", "started", "played", "closed"), events);
    }

    @Test
    public void startNeedsTheManifestsSdkKey() {
        assertFalse(adapter.startAdapter(activity, Collections.<String, Object>emptyMap()));
        assertNull(adapter.getInterstitialMediationAdapter());
        assertNull(adapter.getVideoMediationAdapter());

        Bundle metaData = new Bundle();
        // An int value under the key still lets start succeed, and with no verbose.logging config
        // verbose logging stays off.
        metaData.putInt("applovin.sdk.key", 12345);
        setManifestMetaData(metaData);
        assertTrue(adapter.startAdapter(activity, Collections.<String, Object>emptyMap()));
        assertFalse(AppLovinSdk.getInstance().getSettings().isVerboseLoggingEnabled());
    }

    @Test
    public void interstitialIsAvailableAtOnceWhenReadyElseReportsLoadFailures() {
        startWithKey();
        AppLovinInterstitialMediationAdapter interstitial = adapter.getInterstitialMediationAdapter();
        interstitial.requestAd(activity, null);
        idle();
        // There is no idle here: with an ad already loaded, the second request reports available
        // straight away.
        interstitial.requestAd(activity, null);
        assertEquals(Arrays.asList("available", "available"), events);

        // A NO_FILL failure is reported as notAvailable. The show in between still shows and
        // closes, and the request after the SDK reset surfaces as an error that carries the SDK's
        // error code.
        interstitial.failedToReceiveAd(AppLovinErrorCodes.NO_FILL);
        interstitial.showAd(activity);
        idle();
        AppLovinSdk.reset();
        interstitial.requestAd(activity, null);
        idle();

        assertEquals(Arrays.asList("available", "available", "notAvailable", "shown", "closed",
                "error:AppLovin failedToReceiveAd with errorCode -1"), events);
    }

    @Test
    public void videoReportsMissingAdAndLoadFailures() {
        startWithKey();
        AppLovinVideoMediationAdapter video = adapter.getVideoMediationAdapter();
        // With nothing loaded, startVideo gives videoError at once. NO_FILL then maps to
        // NoVideoAvailable, and the check after the reset maps to Error.
        video.startVideo(activity);
        video.failedToReceiveAd(AppLovinErrorCodes.NO_FILL);
        AppLovinSdk.reset();
        video.videosAvailable(activity);
        idle();

        assertEquals(Arrays.asList("videoError", "validation:NoVideoAvailable", "validation:Error"), events);
    }
}
