/*
 * Robolectric tests that start InMobiMediationAdapter from account and placement ids and record
 * the events of its interstitial and rewarded video sub-adapters as "event" or "event:detail". The
 * rewarded video loads as soon as the adapter starts and again after each play, so its validation
 * results appear around the interstitial events and not only when asked for. Placement ids must
 * parse as numbers. Several tests feed status codes or display failures straight into the
 * sub-adapters' InMobi callbacks to check how each one is translated. InMobiSdk.reset() before
 * each test clears state and forced failures set on the SDK.
 */
package com.fyber.mediation.inmobi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.fyber.mediation.MediationListener;
import com.fyber.mediation.inmobi.interstitial.InMobiInterstitialMediationAdapter;
import com.fyber.mediation.inmobi.rv.InMobiVideoMediationAdapter;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiAdRequestStatus.StatusCode;
import com.inmobi.sdk.InMobiSdk;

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
public class InMobiMediationAdapterTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<>();
    private final MediationListener listener = (event, detail) -> events.add(detail == null ? event : event + ":" + detail);
    private final InMobiMediationAdapter adapter = new InMobiMediationAdapter();

    @Before
    public void resetInMobi() {
        InMobiSdk.reset();
    }

    private static Map<String, Object> configs(String... keysAndValues) {
        Map<String, Object> configs = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) configs.put(keysAndValues[i], keysAndValues[i + 1]);
        return configs;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void servesInterstitialAndRewardedVideoThroughInMobi() {
        adapter.startAdapter(activity, configs("inmobi-account-id", "account",
                "inmobi-int-placement-id", "123", "inmobi-rv-placement-id", "456"));
        InMobiInterstitialMediationAdapter interstitial = adapter.getInterstitialMediationAdapter();
        interstitial.setListener(listener);
        adapter.getVideoMediationAdapter().setListener(listener);
        idle();

        interstitial.requestAd(activity, null);
        idle();
        interstitial.showAd(activity);
        idle();
        adapter.getVideoMediationAdapter().startVideo(activity);
        idle();

        // The first Success comes from the load at start, and the last from the reload after the
        // video closes.
        assertEquals(Arrays.asList("validation:Success", "available", "shown", "closed",
                "started", "played", "closed", "validation:Success"), events);
    }

    @Test
    public void startNeedsAccountIdAndInterstitialAPlacement() {
        // Without an account id, start fails and no interstitial adapter is created.
        assertFalse(adapter.startAdapter(activity, configs("inmobi-int-placement-id", "123")));
        assertNull(adapter.getInterstitialMediationAdapter());

        // An account id alone is enough for the interstitial, but with no rv placement there is no
        // video adapter.
        adapter.startAdapter(activity, configs("inmobi-account-id", "account"));
        assertNull(adapter.getVideoMediationAdapter());
        adapter.getInterstitialMediationAdapter().setListener(listener);
        adapter.getInterstitialMediationAdapter().requestAd(activity, null);
        idle();
        // A placement from context data stands in for the missing setting, but "abc" does not
        // parse as a long, so the request still errors.
        adapter.getInterstitialMediationAdapter().requestAd(activity, Collections.singletonMap("tpn_placement_id", "abc"));
        idle();

        assertEquals(Arrays.asList("error:no_placement_id",
                "error:Incorrect placement id. Long value required."), events);
    }

    @Test
    public void failedDisplaysAndVideoLoadsAreReported() {
        adapter.startAdapter(activity, configs("inmobi-account-id", "account",
                "inmobi-int-placement-id", "123", "inmobi-rv-placement-id", "456"));
        InMobiInterstitialMediationAdapter interstitial = adapter.getInterstitialMediationAdapter();
        InMobiVideoMediationAdapter video = adapter.getVideoMediationAdapter();
        interstitial.setListener(listener);
        video.setListener(listener);
        interstitial.onAdDisplayFailed(null);
        video.onAdDisplayFailed(null);
        // Load failures map by status code: a timeout to Timeout, a server error or unreachable
        // network to NetworkError, no fill to NoVideoAvailable, and an internal error to Error.
        for (StatusCode code : Arrays.asList(StatusCode.REQUEST_TIMED_OUT, StatusCode.SERVER_ERROR,
                StatusCode.NETWORK_UNREACHABLE, StatusCode.NO_FILL, StatusCode.INTERNAL_ERROR)) {
            video.onAdLoadFailed(null, new InMobiAdRequestStatus(code, ""));
        }

        assertEquals(Arrays.asList("showError:Ad display attempt failed", "videoError",
                "validation:Timeout", "validation:NetworkError", "validation:NetworkError",
                "validation:NoVideoAvailable", "validation:Error"), events);
    }

    @Test
    public void videoFailsOnABadPlacementIdAndStartWithoutAReadyAd() {
        // 12ab is not a numeric placement, so the initial video load reports Error. The restart
        // with 456 meets the forced NO_FILL and reports NoVideoAvailable, which leaves startVideo
        // with nothing to show.
        adapter.startAdapter(activity, configs("inmobi-account-id", "account", "inmobi-rv-placement-id", "12ab"));
        adapter.getVideoMediationAdapter().setListener(listener);
        idle();
        adapter.startAdapter(activity, configs("inmobi-account-id", "account", "inmobi-rv-placement-id", "456"));
        adapter.getVideoMediationAdapter().setListener(listener);
        InMobiSdk.setLoadFailure(StatusCode.NO_FILL);
        idle();
        adapter.getVideoMediationAdapter().startVideo(activity);

        assertEquals(Arrays.asList("validation:Error", "validation:NoVideoAvailable", "videoError"), events);
    }

    @Test
    public void videoCheckDuringTheFirstLoadWaitsForIt() {
        adapter.startAdapter(activity, configs("inmobi-account-id", "account", "inmobi-rv-placement-id", "456"));
        InMobiVideoMediationAdapter video = adapter.getVideoMediationAdapter();
        video.setListener(listener);
        video.videosAvailable(activity);
        // Running three tasks one by one, instead of idling, keeps the check inside the first
        // load. The single Success before started shows that the check shares the load's result
        // rather than answering separately.
        for (int task = 0; task < 3; task++) shadowOf(Looper.getMainLooper()).runOneTask();
        video.startVideo(activity);
        idle();

        assertEquals(Arrays.asList("validation:Success", "started", "played", "closed", "validation:Success"), events);
    }
}
