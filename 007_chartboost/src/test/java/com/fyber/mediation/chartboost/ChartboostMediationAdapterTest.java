/*
 * Robolectric tests for a ChartboostMediationAdapter whose interstitial drops repeat clicks and
 * some load errors, and whose rewarded video adapter caches on construction when
 * CacheRewardedVideo is true. start(boolean) sets both credentials plus that flag, runs the tasks
 * due at once, and attaches one recording listener to both sub-adapters. Most error paths are
 * driven by calling a FyberChartboostDelegate built on the adapter directly, and
 * Chartboost.reset() before each test clears SDK state.
 */
package com.fyber.mediation.chartboost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Model.CBError.CBImpressionError;
import com.fyber.mediation.MediationListener;
import com.fyber.mediation.chartboost.rv.ChartboostVideoMediationAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ChartboostMediationAdapterTest {

    /**
     * The location that both hasRewardedVideo checks and the delegate failure use.
     */
    private static final String VIDEO = ChartboostMediationAdapter.LOCATION_REWARDED_VIDEO_DEFAULT;

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<>();
    private final MediationListener listener = (event, detail) -> events.add(detail == null ? event : event + ":" + detail);
    private final ChartboostMediationAdapter adapter = new ChartboostMediationAdapter();

    @Before
    public void resetChartboost() {
        Chartboost.reset();
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void start(boolean cacheRewardedVideo) {
        Map<String, Object> configs = new HashMap<>();
        configs.put("AppId", "app");
        configs.put("AppSignature", "signature");
        configs.put("CacheRewardedVideo", cacheRewardedVideo);
        assertTrue(adapter.startAdapter(activity, configs));
        idleFor(0);
        adapter.getInterstitialMediationAdapter().setListener(listener);
        adapter.getVideoMediationAdapter().setListener(listener);
    }

    @Test
    public void servesInterstitialAndRewardedVideoThroughChartboost() {
        start(true);
        idleFor(1500);
        adapter.getInterstitialMediationAdapter().showAd(activity);
        idleFor(0);
        adapter.getVideoMediationAdapter().videosAvailable(activity);
        adapter.getVideoMediationAdapter().startVideo(activity);
        idleFor(0);

        assertTrue(Chartboost.getAutoCacheAds());
        assertEquals(Arrays.asList("available", "shown", "closed",
                "validation:Success", "started", "played", "closed"), events);
    }

    @Test
    public void interstitialReportsFirstClickOfEachDisplayAndOnlyOtherLoadErrors() {
        start(true);
        ChartboostMediationAdapter.FyberChartboostDelegate delegate = adapter.new FyberChartboostDelegate();
        // The second click of the first display is dropped, and a new display re-arms click
        // reporting, so the pair shown, clicked appears twice.
        delegate.didDisplayInterstitial("location");
        delegate.didClickInterstitial("location");
        delegate.didClickInterstitial("location");
        delegate.didDisplayInterstitial("location");
        delegate.didClickInterstitial("location");
        // NO_AD_FOUND and INTERNET_UNAVAILABLE are swallowed; only INTERNAL reaches the listener,
        // as error:INTERNAL. The show with nothing cached reports a plain error event here.
        delegate.didFailToLoadInterstitial("location", CBImpressionError.NO_AD_FOUND);
        delegate.didFailToLoadInterstitial("location", CBImpressionError.INTERNET_UNAVAILABLE);
        delegate.didFailToLoadInterstitial("location", CBImpressionError.INTERNAL);
        adapter.getInterstitialMediationAdapter().showAd(activity);

        assertEquals(Arrays.asList("shown", "clicked", "shown", "clicked", "error:INTERNAL",
                "error:Ad has not been cached yet."), events);
    }

    @Test
    public void rewardedVideoIsCachedAsItIsMadeOnlyWhenAskedAndReportsLoadErrors() {
        start(false);
        // Constructing a video adapter is what triggers caching. With the flag false nothing is
        // cached after the looper runs; with it true, the video location holds an ad.
        new ChartboostVideoMediationAdapter(adapter);
        idleFor(0);
        assertFalse(Chartboost.hasRewardedVideo(VIDEO));

        start(true);
        new ChartboostVideoMediationAdapter(adapter);
        idleFor(0);
        assertTrue(Chartboost.hasRewardedVideo(VIDEO));

        // A rewarded video load failure at the delegate becomes videoError on the listener
        // attached by the second start.
        adapter.new FyberChartboostDelegate().didFailToLoadRewardedVideo(VIDEO, CBImpressionError.INTERNAL);
        assertEquals(Arrays.asList("videoError"), events);
    }
}
