/*
 * Robolectric tests that start ChartboostMediationAdapter with AppId and AppSignature configs and
 * check the listener events its interstitial and rewarded video sub-adapters send. Time is driven
 * by idleFor on the main looper's virtual clock, so delayed SDK work such as caching only happens
 * when a test advances the clock far enough. Tests that need exact error paths build a
 * FyberChartboostDelegate on the adapter and call its callbacks directly. Chartboost.reset()
 * before each test clears the SDK's static state.
 */
package com.fyber.mediation.chartboost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError.CBImpressionError;
import com.fyber.Fyber;
import com.fyber.mediation.MediationListener;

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

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<>();
    private final MediationListener listener = (event, detail) -> events.add(detail == null ? event : event + ":" + detail);
    private final ChartboostMediationAdapter adapter = new ChartboostMediationAdapter();

    @Before
    public void resetChartboost() {
        Chartboost.reset();
    }

    private static Map<String, Object> configs(Object... keysAndValues) {
        Map<String, Object> configs = new HashMap<>();
        // Reads alternating key and value arguments. An odd count throws
        // ArrayIndexOutOfBoundsException, and a non-String key throws ClassCastException.
        for (int i = 0; i < keysAndValues.length; i += 2) configs.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return configs;
    }

    private static void idleFor(long millis) {
        // Advances the looper's clock by the given time and runs every task due by then;
        // idleFor(0) runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void start(Object... extraConfigs) {
        Map<String, Object> configs = configs(extraConfigs);
        configs.put("AppId", "app");
        configs.put("AppSignature", "signature");
        assertTrue(adapter.startAdapter(activity, configs));
        // Runs the work startAdapter posted for now before the listeners are attached.
        idleFor(0);
        adapter.getInterstitialMediationAdapter().setListener(listener);
        adapter.getVideoMediationAdapter().setListener(listener);
    }

    @Test
    public void servesInterstitialAndRewardedVideoThroughChartboost() {
        start();
        // 1500 ms of virtual time lets the auto-cached interstitial load, which produces the
        // available event before showAd.
        idleFor(1500);
        adapter.getInterstitialMediationAdapter().showAd(activity);
        idleFor(0);
        adapter.getVideoMediationAdapter().videosAvailable(activity);
        adapter.getVideoMediationAdapter().startVideo(activity);
        idleFor(0);

        assertTrue(Chartboost.getAutoCacheAds());
        assertTrue(Chartboost.hasRewardedVideo(ChartboostMediationAdapter.LOCATION_REWARDED_VIDEO_DEFAULT));
        assertEquals(Arrays.asList("available", "shown", "closed", "closed",
                "validation:Success", "started", "played", "closed"), events);
    }

    @Test
    public void startNeedsCredentialsAndSetsCachingLogLevelAndCustomId() {
        assertFalse(adapter.startAdapter(activity, configs("AppId", "app")));
        assertFalse(adapter.startAdapter(activity, configs("AppSignature", "signature")));

        // Fyber is reset right after the adapter starts, yet the custom id stays user-1, so the id
        // is read during startAdapter.
        Fyber.with("app", activity).withUserId("user-1").start();
        // With both caching flags false, auto-caching is off and no interstitial is cached even
        // after 1500 ms. LogLevel is matched by name regardless of case, since the lower-case
        // "all" below also maps to ALL.
        start("CacheInterstitials", false, "CacheRewardedVideo", false, "LogLevel", "NONE");
        Fyber.reset();
        idleFor(1500);
        assertFalse(Chartboost.getAutoCacheAds());
        assertEquals(CBLogging.Level.NONE, Chartboost.getLoggingLevel());
        assertEquals("user-1", Chartboost.getCustomId());
        assertFalse(Chartboost.hasInterstitial(ChartboostMediationAdapter.LOCATION_INTERSTITIAL_DEFAULT));

        new ChartboostMediationAdapter().startAdapter(activity, configs("AppId", "app", "AppSignature", "s", "LogLevel", "all"));
        idleFor(0);
        assertEquals(CBLogging.Level.ALL, Chartboost.getLoggingLevel());
    }

    @Test
    public void interstitialLoadErrorsAndShowingWithNothingCached() {
        start();
        ChartboostMediationAdapter.FyberChartboostDelegate delegate = adapter.new FyberChartboostDelegate();
        // NO_AD_FOUND gives notAvailable, while other load errors give an error event named after
        // the code.
        delegate.didFailToLoadInterstitial("location", CBImpressionError.NO_AD_FOUND);
        delegate.didFailToLoadInterstitial("location", CBImpressionError.INTERNET_UNAVAILABLE);
        adapter.getInterstitialMediationAdapter().showAd(activity);

        assertEquals(Arrays.asList("notAvailable", "error:INTERNET_UNAVAILABLE",
                "showError:Ad has not been cached yet."), events);
    }

    @Test
    public void rewardedVideoBranches() {
        // With caching off no rewarded video is loaded, so the check reports NoVideoAvailable and
        // startVideo reports videoError.
        start("CacheRewardedVideo", false);
        ChartboostMediationAdapter.FyberChartboostDelegate delegate = adapter.new FyberChartboostDelegate();
        adapter.getVideoMediationAdapter().videosAvailable(activity);
        adapter.getVideoMediationAdapter().startVideo(activity);
        delegate.didFailToLoadRewardedVideo("location", CBImpressionError.INTERNAL);
        // Before the clock moves, the list ends in closed then played. One more closed arrives
        // only after idleFor(1000), and by then a rewarded video is cached even though caching was
        // turned off.
        delegate.didCloseRewardedVideo("location");
        delegate.didClickRewardedVideo("location");
        delegate.didCloseRewardedVideo("location");
        assertEquals(Arrays.asList("validation:NoVideoAvailable", "videoError", "validation:Error", "closed", "played"), events);

        idleFor(1000);
        assertTrue(Chartboost.hasRewardedVideo(ChartboostMediationAdapter.LOCATION_REWARDED_VIDEO_DEFAULT));
        assertEquals("closed", events.get(5));
    }
}
