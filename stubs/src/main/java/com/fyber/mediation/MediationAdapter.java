/* Stand-in for the host SDK (mediation API 5): the base of every network adapter. */
package com.fyber.mediation;

import android.app.Activity;

import com.fyber.Fyber;
import com.fyber.ads.banners.mediation.BannerMediationAdapter;
import com.fyber.ads.interstitials.mediation.InterstitialMediationAdapter;
import com.fyber.ads.videos.mediation.RewardedVideoMediationAdapter;

import java.util.Map;
import java.util.Set;

public abstract class MediationAdapter {

    public abstract boolean startAdapter(Activity activity, Map<String, Object> configs);

    public abstract String getName();

    public abstract String getVersion();

    public abstract RewardedVideoMediationAdapter<? extends MediationAdapter> getVideoMediationAdapter();

    public abstract InterstitialMediationAdapter<? extends MediationAdapter> getInterstitialMediationAdapter();

    public BannerMediationAdapter<? extends MediationAdapter> getBannerMediationAdapter() {
        return null;
    }

    protected abstract Set<?> getListeners();

    /**
     * The value under key when it has the given type, else null.
     */
    public static <T> T getConfiguration(Map<String, Object> configs, String key, Class<T> type) {
        Object value = configs == null ? null : configs.get(key);
        return type.isInstance(value) ? type.cast(value) : null;
    }

    /**
     * The value under key when it has the given type, else defaultValue.
     */
    public static <T> T getConfiguration(Map<String, Object> configs, String key, T defaultValue, Class<T> type) {
        T value = getConfiguration(configs, key, type);
        return value == null ? defaultValue : value;
    }

    /**
     * The user id the host SDK was started with; null before it started.
     */
    protected String getUserId() {
        Fyber.Settings settings = Fyber.getSettings();
        return settings == null ? null : settings.getUserId();
    }
}
