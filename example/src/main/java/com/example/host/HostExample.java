/*
 * Plays three hosts in turn and prints every callback instead of asserting: the host SDK starting
 * six mediation adapters and running each one's interstitial and rewarded video plus an InMobi
 * banner, Tapjoy loading and showing two Fyber custom placements, and a Unity game sending JSON
 * through the bridge wrappers. Every step is followed by idle, so callbacks queued on the main
 * looper, including ones delayed up to two seconds, print before the next step. Fyber is started
 * twice, the second time with player-1 for the Unity part.
 */
package com.example.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.adcolony.sdk.AdColony;
import com.fyber.Fyber;
import com.fyber.ads.AdActivity;
import com.fyber.ads.banners.mediation.BannerMediationAdapter;
import com.fyber.ads.banners.mediation.BannerWrapper;
import com.fyber.ads.interstitials.mediation.InterstitialMediationAdapter;
import com.fyber.ads.videos.mediation.RewardedVideoMediationAdapter;
import com.fyber.mediation.MediationAdapter;
import com.fyber.mediation.MediationListener;
import com.fyber.mediation.adcolony.AdColonyMediationAdapter;
import com.fyber.mediation.applovin.AppLovinMediationAdapter;
import com.fyber.mediation.chartboost.ChartboostMediationAdapter;
import com.fyber.mediation.inmobi.InMobiMediationAdapter;
import com.fyber.mediation.inmobi.banner.InMobiNetworkBannerSizes;
import com.fyber.mediation.tapjoy.TapjoyMediationAdapter;
import com.fyber.mediation.unityads.UnityAdsMediationAdapter;
import com.fyber.unity.ads.AdWrapper;
import com.fyber.unity.requesters.RequesterWrapper;
import com.fyber.unity.settings.SettingsWrapper;
import com.fyber.unity.user.UserWrapper;
import com.tapjoy.TJContentActivity;
import com.tapjoy.mediation.TJCustomPlacement;
import com.tapjoy.mediation.TJCustomPlacementListener;
import com.tapjoy.mediation.customplacement.fyber.FyberCustomPlacement;
import com.tapjoy.mediation.customplacement.fyber.FyberRewardedVideoCustomPlacement;
import com.tapjoy.mediation.customplacement.fyber.TJFyberNetworkConfigs;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Does the hosts' part, and prints what comes back: the host SDK starting the adapters, Tapjoy
 * serving the custom placements, and a Unity game calling the bridge. Settings and ids are made up.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static void print(String line) {
        System.out.println(line);
    }

    /** Lets the main thread run what is due within two seconds. */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Keys and values alternate, as in the adapters' start maps; an odd count throws.
     */
    private static Map<String, Object> settings(Object... keysAndValues) {
        Map<String, Object> settings = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) settings.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return settings;
    }

    private static MediationListener printer(String name) {
        // The detail is printed after the event name, and only when it is non-null.
        return (event, detail) -> print("[" + name + "] " + event + (detail == null ? "" : " " + detail));
    }

    @Test
    public void run() {
        asHostSdk();
        asTapjoy();
        asUnity();
    }

    private void asHostSdk() {
        // The host SDK starts before the adapters, which runAdapter then starts one by one.
        Fyber.with("host-app", activity).withUserId("user-1").withSecurityToken("token").start();
        // Marks vz1, the zone later given to the AdColony adapter as its rewarded video zone, as
        // rewarded in AdColony.
        AdColony.setRewardedZones("vz1");
        Bundle manifestMetaData = new Bundle();
        manifestMetaData.putString("applovin.sdk.key", "applovin-key");
        // The AppLovin key goes into the app's manifest meta-data through the shadow package
        // manager; the AppLovin adapter's own settings carry only verbose.logging.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData = manifestMetaData;

        runAdapter(new TapjoyMediationAdapter(), settings("sdkKey", "tapjoy-key",
                "interstitialPlacementName", "int", "videoPlacementName", "rv"));
        // Kept in a variable because its banner adapter is used after runAdapter.
        InMobiMediationAdapter inMobi = new InMobiMediationAdapter();
        runAdapter(inMobi, settings("inmobi-account-id", "account", "inmobi-int-placement-id", "1001",
                "inmobi-rv-placement-id", "1002", "inmobi-ban-placement-id", "1003"));
        runAdapter(new AdColonyMediationAdapter(), settings("app.id", "adcolony-app",
                "zone.ids.interstitial", "iz1", "zone.ids.rewarded.video", "vz1"));
        runAdapter(new AppLovinMediationAdapter(), settings("verbose.logging", true));
        runAdapter(new ChartboostMediationAdapter(), settings("AppId", "chartboost-app", "AppSignature", "signature"));
        // The game id has no leading zero, which the Unity Ads adapter test shows startAdapter
        // requires.
        runAdapter(new UnityAdsMediationAdapter(), settings("game.id.key", "1234567",
                "zone.id.interstitial", "video", "zone.id.rewarded.video", "rewardedVideo"));

        BannerMediationAdapter<?> banners = inMobi.getBannerMediationAdapter();
        // Besides printing, a BannerWrapper detail has its view added to the activity with the
        // view's own layout parameters, so the banner is on screen.
        banners.setListener((event, detail) -> {
            printer(inMobi.getName() + " banner").onEvent(event, detail);
            if (detail instanceof BannerWrapper) {
                View view = ((BannerWrapper) detail).getView();
                activity.addContentView(view, view.getLayoutParams());
            }
        });
        // One size, InMobi's 320 by 50, is requested.
        banners.requestAd(activity, Collections.singletonList(InMobiNetworkBannerSizes.BANNER_320_50.getSize()));
        idle();
    }

    private void runAdapter(MediationAdapter adapter, Map<String, Object> settings) {
        String name = adapter.getName() + " " + adapter.getVersion();
        // Each step is idled before the next so its callbacks print in call order: start,
        // interstitial request and show, then video availability and start.
        print("[" + name + "] started: " + adapter.startAdapter(activity, settings));
        idle();
        InterstitialMediationAdapter<?> interstitial = adapter.getInterstitialMediationAdapter();
        interstitial.setListener(printer(name + " interstitial"));
        interstitial.requestAd(activity, Collections.<String, String>emptyMap());
        idle();
        interstitial.showAd(activity);
        idle();
        RewardedVideoMediationAdapter<?> video = adapter.getVideoMediationAdapter();
        video.setListener(printer(name + " rewarded video"));
        video.videosAvailable(activity);
        idle();
        video.startVideo(activity);
        idle();
    }

    private void asTapjoy() {
        // Tapjoy's Fyber configuration uses the same app id, token and user as the host SDK start
        // above.
        new TJFyberNetworkConfigs(activity, "host-app", "token", "user-1").init();
        loadAndShow("Tapjoy interstitial placement", new FyberCustomPlacement());
        loadAndShow("Tapjoy rewarded video placement", new FyberRewardedVideoCustomPlacement());
    }

    /**
     * Requests the placement's content, waits, shows it, then plays by hand the activities Android
     * would start, so the listener callbacks print.
     */
    private void loadAndShow(final String name, TJCustomPlacement placement) {
        placement.requestContentWithCustomPlacementParams(activity, new TJCustomPlacementListener() {
            public void onCustomPlacementLoad() { print("[" + name + "] loaded"); }
            public void onCustomPlacementFailure(Error error) { print("[" + name + "] failed: " + error.getMessage()); }
            public void onCustomPlacementContentShown() { print("[" + name + "] shown"); }
            public void onCustomPlacementContentDismiss() { print("[" + name + "] dismissed"); }
            public void onCustomPlacementReward(String currency, int amount) { print("[" + name + "] reward: " + amount + " " + currency); }
        }, null);
        idle();
        placement.showContent();
        idle();
        // Android starts Tapjoy's content activity, which starts the ad; the ad plays, then its
        // result goes back.
        TJContentActivity tapjoyActivity = Robolectric.buildActivity(TJContentActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // The content activity started the ad for a result; that intent is built into an
        // AdActivity so the ad runs.
        ShadowActivity.IntentForResult ad = shadowOf(tapjoyActivity).getNextStartedActivityForResult();
        Activity adActivity = Robolectric.buildActivity(AdActivity.class, ad.intent).setup().get();
        idle();
        // The AdActivity's result code and intent are handed back to the content activity as its
        // activity result.
        shadowOf(tapjoyActivity).receiveResult(ad.intent, shadowOf(adActivity).getResultCode(),
                shadowOf(adActivity).getResultIntent());
        // Clears the started-activity queue so the next placement's getNextStartedActivity finds
        // its own content activity, not a leftover.
        shadowOf(activity).clearNextStartedActivities();
    }

    private void asUnity() {
        // AdWrapper displays ads in UnityPlayer.currentActivity, and this receiver prints each
        // message Unity would get as gameObject.method.
        UnityPlayer.currentActivity = activity;
        UnityPlayer.setReceiver((gameObject, method, message) -> print("[Unity " + gameObject + "." + method + "] " + message));
        // The bridge gets a new Settings from starting Fyber again with player-1, and the level
        // parameter is added to those Settings next.
        SettingsWrapper.setSettings(Fyber.with("host-app", activity).withUserId("player-1").start());
        SettingsWrapper.perform("{\"action\":\"addParameter\",\"value\":{\"level\":\"3\"}}");

        // One request per requester 0 to 4, all idled together; the ids given here are the ones
        // AdWrapper.show uses below.
        RequesterWrapper.request("{\"requester\":0,\"requestId\":\"ofw\",\"placementId\":\"wall\"}");
        RequesterWrapper.request("{\"requester\":1,\"requestId\":\"rv\",\"currencyRequester\":{\"requestId\":\"coins\"}}");
        RequesterWrapper.request("{\"requester\":2,\"requestId\":\"int\"}");
        RequesterWrapper.request("{\"requester\":3,\"requestId\":\"banner\",\"networkBannerSizes\":"
                + "[{\"network\":\"Inmobi\",\"size\":{\"width\":320,\"height\":50}}]}");
        RequesterWrapper.request("{\"requester\":4,\"requestId\":\"balance\"}");
        idle();

        // Requester 0 kept an Intent, so show starts it and the started intent is printed.
        AdWrapper.show("{\"requestId\":\"ofw\",\"origin\":0}");
        print("[Android] started " + shadowOf(activity).getNextStartedActivity());
        AdWrapper.show("{\"requestId\":\"rv\",\"origin\":1}");
        // Building the AdActivity plays the rewarded video, which is what answers the nested
        // "coins" currency request.
        Robolectric.buildActivity(AdActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        // The interstitial and banner shows print after the idle below.
        AdWrapper.show("{\"requestId\":\"int\",\"origin\":2}");
        AdWrapper.show("{\"requestId\":\"banner\",\"origin\":3}");
        idle();

        UserWrapper.put("{\"key\":\"age\",\"value\":30}");
        // get returns the stored age as JSON instead of sending it to Unity, so it is printed
        // directly.
        print("[Unity UserWrapper.get] " + UserWrapper.get("age"));
    }
}
