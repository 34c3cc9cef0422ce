/*
 * Loads and shows InMobi interstitials for the mediation framework and passes the SDK's callbacks
 * back to it. checkForAds posts to the main thread, where a placement id is resolved and a new
 * InMobiInterstitial is built with this class as its listener, tagged with extras and loaded. Load
 * results become available, not-available or error states; display callbacks become shown, closed,
 * clicked or error events. show relies on checkForAds having run first, since it uses the ad
 * object that the check created.
 */
package com.fyber.mediation.inmobi.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fyber.Fyber;
import com.fyber.ads.interstitials.mediation.InterstitialMediationAdapter;
import com.fyber.mediation.MediationAdapter;
import com.fyber.mediation.inmobi.InMobiMediationAdapter;
import com.fyber.utils.FyberLogger;
import com.fyber.utils.StringUtils;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;

import java.util.HashMap;
import java.util.Map;

public class InMobiInterstitialMediationAdapter extends InterstitialMediationAdapter<InMobiMediationAdapter>
        implements InMobiInterstitial.InterstitialAdListener2 {

    private static final String TAG = InMobiInterstitialMediationAdapter.class.getSimpleName();

    private final Map<String, Object> configs;
    /**
     * Bound to the main looper, so every ad object is created and loaded on the main thread,
     * whatever thread calls checkForAds.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private InMobiInterstitial mInterstitial = null;
    private Activity mActivity;

    public InMobiInterstitialMediationAdapter(InMobiMediationAdapter mediationAdapter,
                                              Activity activity, Map<String, Object> configs) {
        super(mediationAdapter);
        this.configs = configs;
        mActivity = activity;
    }

    @Override
    protected void show(Activity activity) {
        // When the last loaded ad is not ready, an interstitial error is reported instead of
        // showing anything.
        if (mInterstitial.isReady()) {
            mInterstitial.show();
        } else {
            interstitialError("Ad is not ready yet");
        }
    }

    @Override
    protected void checkForAds(final Context context) {
        FyberLogger.d(TAG, "checkForAds");
        // Each check builds a fresh ad object that replaces any earlier one.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                getNewInterstitial();
            }
        });
    }

    /**
     * Prefers the "tpn_placement_id" context value and falls back to the configured id; for
     * example, an empty context value with config "1234" yields 1234. Callers treat 0 as no usable
     * id, and when the id is missing or not a long, the ad error is set before 0 is returned.
     */
    private long getPlacementId() {
        String intPlacementId = getContextData().get("tpn_placement_id");
        String configIntPlacementId =
                MediationAdapter.getConfiguration(configs, InMobiMediationAdapter.INTERSTITIAL_PLACEMENT_ID, String.class);

        FyberLogger.d(TAG, "Context placement id: " + intPlacementId);
        FyberLogger.d(TAG, "Config placement id: " + configIntPlacementId);

        if (StringUtils.nullOrEmpty(intPlacementId)) {
            if (StringUtils.notNullNorEmpty(configIntPlacementId)) {
                FyberLogger.w(TAG, "No placement id found in context data, falling back to configs.");
                intPlacementId = configIntPlacementId;
            } else {
                // With neither id present, the ad error is the check's only answer.
                FyberLogger.w(TAG, "no_placement_id");
                setAdError("no_placement_id");
                return 0;
            }
        }

        FyberLogger.d(TAG, "Using placement id: " + intPlacementId);

        // Stays 0 when parsing fails, for example on "12ab", after the error below is reported.
        long placementId = 0;
        try {
            placementId = Long.parseLong(intPlacementId);
        } catch (NumberFormatException e) {
            FyberLogger.w(TAG, "Incorrect placement id. Long value required.");
            setAdError("Incorrect placement id. Long value required.");
        }

        return placementId;
    }

    private void getNewInterstitial() {
        long placementId = getPlacementId();
        // Nothing is loaded without a usable id; getPlacementId has already reported why.
        if (placementId == 0) {
            return;
        }

        mInterstitial = new InMobiInterstitial(mActivity, placementId, this);

        // Extras sent with each request, carrying the mediation tag and the Fyber release version.
        Map<String, String> params = new HashMap<>();
        params.put("tp", "c_sponsorpay");
        params.put("tp-ver", Fyber.RELEASE_VERSION_STRING);
        mInterstitial.setExtras(params);

        if (mInterstitial != null) {
            FyberLogger.i(TAG, "Loading ad.");
            mInterstitial.load();
        } else {
            interstitialError("Interstitial is null.");
        }
    }

    /**
     * Left empty, like the other callbacks here that have no matching interstitial event.
     */
    @Override
    public void onAdRewardActionCompleted(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {

    }

    @Override
    public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {
        interstitialError("Ad display attempt failed");
    }

    @Override
    public void onAdWillDisplay(InMobiInterstitial inMobiInterstitial) {
    }

    @Override
    public void onAdDisplayed(InMobiInterstitial inMobiInterstitial) {
        interstitialShown();
    }

    @Override
    public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
        interstitialClosed();
    }

    @Override
    public void onAdInteraction(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
        interstitialClicked();
    }

    @Override
    public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial) {
        // Marks the ad available, after which the framework can call show.
        setAdAvailable();
    }

    @Override
    public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
        InMobiAdRequestStatus.StatusCode errorCode = inMobiAdRequestStatus.getStatusCode();
        FyberLogger.e(TAG, "onAdLoadFailed() : errorCode = " + errorCode);
        // A no-fill result counts as no ad available rather than as an error; every other status
        // code becomes an error that carries the code and the SDK message.
        if (errorCode.equals(InMobiAdRequestStatus.StatusCode.NO_FILL)) {
            setAdNotAvailable();
        } else {
            setAdError("Interstitial failed to load with errorCode = " + inMobiAdRequestStatus.getStatusCode() + " and error message: " + inMobiAdRequestStatus.getMessage());
        }
    }

    @Override
    public void onAdReceived(InMobiInterstitial inMobiInterstitial) {

    }

    @Override
    public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {

    }
}
