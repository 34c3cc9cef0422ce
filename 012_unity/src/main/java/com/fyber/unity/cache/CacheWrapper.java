/*
 * Static bridge that lets Unity drive video precaching through CacheManager, passing the current
 * Unity activity or its application. Every method except hasCachedVideos returns true whatever
 * happens. A single cached-video listener is kept in static state. Each cache update it receives
 * goes to Unity's OnPrecachingFinished callback as the text "true" or "false".
 */
package com.fyber.unity.cache;

import com.fyber.cache.CacheManager;
import com.fyber.cache.OnVideoCachedListener;
import com.fyber.unity.helpers.NativeMessage;
import com.unity3d.player.UnityPlayer;

public abstract class CacheWrapper {


    public static final String CALLBACK_METHOD = "OnPrecachingFinished";
    private static OnVideoCachedListener onVideoCachedListener;

    public static boolean startPrecaching() {
        CacheManager.startPrecaching(UnityPlayer.currentActivity);
        return true;
    }

    public static boolean resumeDownloads() {
        CacheManager.resumeDownloads(UnityPlayer.currentActivity);
        return true;
    }

    public static boolean pauseDownloads() {
        CacheManager.pauseDownloads(UnityPlayer.currentActivity);
        return true;
    }

    public static boolean hasCachedVideos() {
        return CacheManager.hasCachedVideos();
    }

    public static boolean registerOnVideoCacheListener() {
        // The null check makes repeated registration a no-op, so the same listener is not
        // registered twice.
        if (onVideoCachedListener == null) {
            onVideoCachedListener = new OnVideoCachedListener() {
                @Override
                public void onVideoCached(boolean isVideoAvailable) {
                    NativeMessage.send(String.valueOf(isVideoAvailable), CALLBACK_METHOD);
                }
            };
            CacheManager.registerOnVideoCachedListener(onVideoCachedListener, UnityPlayer.currentActivity.getApplication());
        }
        return true;
    }

    public static boolean unregisterOnVideoCacheListener() {
        // Clearing the field afterwards lets a later register call create and register a fresh
        // listener.
        CacheManager.unregisterOnVideoCachedListener(onVideoCachedListener, UnityPlayer.currentActivity.getApplication());
        onVideoCachedListener = null;
        return true;
    }
}
