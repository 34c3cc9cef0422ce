package com.fyber.mediation.unityads.rv;

import android.app.Activity;
import android.content.Context;

import com.fyber.ads.videos.mediation.RewardedVideoMediationAdapter;
import com.fyber.ads.videos.mediation.TPNVideoValidationResult;
import com.fyber.mediation.unityads.UnityAdsMediationAdapter;
import com.fyber.utils.FyberLogger;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.metadata.PlayerMetaData;

import java.util.Map;

/**
 * Serves rewarded videos through the shared UnityAds SDK. Events arrive from the parent adapter and
 * are filtered by the rewarded video zone id.
 */
public class UnityAdsVideoMediationAdapter extends RewardedVideoMediationAdapter<UnityAdsMediationAdapter> implements IUnityAdsListener {

    private final Map<String, Object> configs;
    private final String userId;
    private String zoneId;
    private static final String TAG = UnityAdsVideoMediationAdapter.class.getSimpleName();

    public UnityAdsVideoMediationAdapter(UnityAdsMediationAdapter adapter, Map<String, Object> configs, String userId) {
        super(adapter);
        this.configs = configs;
        this.userId = userId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    @Override
    public void videosAvailable(Context context) {
        sendValidationEvent(UnityAds.isReady(zoneId) ? TPNVideoValidationResult.Success : TPNVideoValidationResult.NoVideoAvailable);
    }

    @Override
    public void startVideo(Activity activity) {
        // Readiness is checked again at show time because it can change after videosAvailable.
        if (UnityAds.isReady(zoneId)) {
            // The user id reaches Unity Ads as the player's server id.
            PlayerMetaData playerMetaData = new PlayerMetaData(activity);
            playerMetaData.setServerId(userId);
            playerMetaData.commit();
            UnityAds.show(activity, zoneId);
        } else {
            FyberLogger.e(TAG, "Cannot show rewarded video.");
            notifyVideoError();
        }
    }

    @Override
    public void startPrecaching() {
        // Unity Ads caches its zones itself.
    }

    @Override
    public void onUnityAdsReady(String zoneId) {
    }

    @Override
    public void onUnityAdsStart(String zoneId) {
        // Events for other zones, such as interstitials, are ignored.
        if (zoneId.equals(this.zoneId)) {
            notifyVideoStarted();
        }
    }

    @Override
    public void onUnityAdsFinish(String zoneId, UnityAds.FinishState result) {
        if (zoneId.equals(this.zoneId)) {
            switch (result) {
                // Only a completed video is rewarded.
                case COMPLETED:
                    setVideoPlayed();
                    notifyCloseEngagement();
                    break;
                case SKIPPED:
                    notifyCloseEngagement();
                    break;
                case ERROR:
                    notifyVideoError();
                    break;
            }
        }
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
        if (message.equals(zoneId)) {
            FyberLogger.e(TAG, "UnityAds error: " + message);
        }
    }
}
