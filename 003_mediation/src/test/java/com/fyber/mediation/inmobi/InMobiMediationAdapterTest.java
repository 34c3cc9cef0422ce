/*
 * Tests the InMobi banner adapter at xhdpi density. Banners are started from a config map, and the
 * listener keeps the BannerWrapper passed as an event detail in a field. requestAndAttach then
 * requests one of two sizes, adds the wrapper's view to the activity's content and returns the
 * InMobi banner inside it. Events carrying the wrapper are recorded by name only, others as name
 * and detail.
 */
package com.fyber.mediation.inmobi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.fyber.ads.banners.BannerSize;
import com.fyber.ads.banners.mediation.BannerMediationAdapter;
import com.fyber.ads.banners.mediation.BannerWrapper;
import com.fyber.mediation.inmobi.banner.InMobiNetworkBannerSizes;
import com.inmobi.ads.InMobiAdRequestStatus.StatusCode;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.sdk.InMobiSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class InMobiMediationAdapterTest {

    /**
     * Offered in preference order; the tests expect the first, 320x50, to be chosen.
     */
    private static final List<BannerSize> SIZES = Arrays.asList(
            InMobiNetworkBannerSizes.BANNER_320_50.getSize(), InMobiNetworkBannerSizes.BANNER_300_250.getSize());

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<>();
    private BannerWrapper wrapper;

    @Before
    public void resetInMobi() {
        InMobiSdk.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private BannerMediationAdapter<?> startBanners(String placementId, String refreshInterval) {
        Map<String, Object> configs = new HashMap<>();
        configs.put("inmobi-account-id", "account");
        configs.put("inmobi-ban-placement-id", placementId);
        configs.put("inmobi-ban-refresh-interval", refreshInterval);
        InMobiMediationAdapter adapter = new InMobiMediationAdapter();
        assertTrue(adapter.startAdapter(activity, configs));
        BannerMediationAdapter<?> banners = adapter.getBannerMediationAdapter();
        // Storing the wrapper before building the entry lets the detail == wrapper check match it,
        // so "available" with the wrapper records just "available".
        banners.setListener((event, detail) -> {
            if (detail instanceof BannerWrapper) wrapper = (BannerWrapper) detail;
            events.add(detail == null || detail == wrapper ? event : event + ":" + detail);
        });
        return banners;
    }

    /** Asks for a banner and attaches the wrapper's view; returns the InMobi banner in it. */
    private InMobiBanner requestAndAttach(BannerMediationAdapter<?> banners) {
        banners.requestAd(activity, SIZES);
        idle();
        ViewGroup view = (ViewGroup) wrapper.getView();
        activity.addContentView(view, view.getLayoutParams());
        // The second idle runs work posted after attaching, so load results arrive before the
        // banner is returned.
        idle();
        // The InMobi banner is the first child of the wrapper's container.
        return (InMobiBanner) view.getChildAt(0);
    }

    @Test
    public void bannerOfTheFirstSizeLoadsAndReportsItsEvents() {
        InMobiBanner banner = requestAndAttach(startBanners("789", "30"));
        banner.performClick();

        // xhdpi has a density of 2, so 320x50 dp becomes 640x100 pixels.
        assertEquals(640, banner.getLayoutParams().width);
        assertEquals(100, banner.getLayoutParams().height);
        // The refresh interval string "30" is parsed to 30.
        assertEquals(30, banner.getRefreshInterval());
        assertEquals(Arrays.asList("available", "loaded", "clicked", "leftApplication"), events);

        // Destroying the wrapper detaches the banner from its container.
        wrapper.destroy();
        assertNull(banner.getParent());
    }

    @Test
    public void bannerReportsLoadFailuresAndABadPlacementId() {
        BannerMediationAdapter<?> banners = startBanners("789", "0");
        for (StatusCode code : Arrays.asList(StatusCode.NO_FILL, StatusCode.REQUEST_TIMED_OUT, StatusCode.SERVER_ERROR)) {
            // Each failure still reports available first, then a bannerError naming the cause, and
            // the banner's refresh interval stays 0.
            InMobiSdk.setLoadFailure(code);
            assertEquals(0, requestAndAttach(banners).getRefreshInterval());
        }
        // The one entry after the three failures names the bad placement id, so this request with
        // an empty size list records nothing.
        banners.requestAd(activity, Collections.<BannerSize>emptyList());
        idle();
        // "12ab" is not a valid banner placement id, so the request reports an error.
        startBanners("12ab", "0").requestAd(activity, SIZES);
        idle();

        assertEquals(Arrays.asList("available", "bannerError:Error: No fill", "available",
                "bannerError:Error: Request timed out", "available", "bannerError:Error: Server error",
                "error:Error: Incorrect banner placement id"), events);
    }

    @Test
    public void bannerContainerCanBeAttachedAgainAndAfterDestroy() {
        ViewGroup container = (ViewGroup) requestAndAttach(startBanners("789", "0")).getParent();
        ViewGroup content = (ViewGroup) container.getParent();
        // Detaching and reattaching the container, before and after destroy, starts no new load.
        // Only the first available and loaded are recorded, and the container ends up empty.
        content.removeView(container);
        content.addView(container);
        wrapper.destroy();
        content.removeView(container);
        content.addView(container);
        idle();

        assertEquals(0, container.getChildCount());
        assertEquals(Arrays.asList("available", "loaded"), events);
    }

    @Test
    public void bannerReplacesAnEarlierOneInTheContentView() {
        View earlier = new View(activity);
        // A view with this tag in the content view is expected to be removed once a new banner is
        // shown.
        earlier.setTag("INMOBI_BANNER_TAG");
        activity.addContentView(earlier, new ViewGroup.LayoutParams(1, 1));
        // A non-numeric refresh interval "abc" still lets the adapter start.
        startBanners("789", "abc").requestAd(activity, SIZES);
        idle();

        assertNull(earlier.getParent());
    }
}
