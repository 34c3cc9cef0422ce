/* Stand-in for the host SDK's video cache: precaching ends with cached videos once the SDK is
   started, unless downloads are paused, and then when they resume. */
package com.fyber.cache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fyber.Fyber;

import java.util.ArrayList;
import java.util.List;

public class CacheManager {

    private static final List<OnVideoCachedListener> listeners = new ArrayList<OnVideoCachedListener>();
    private static boolean paused;
    private static boolean pending;
    private static boolean cached;

    public static void startPrecaching(Context context) {
        pending = true;
        if (!paused) finishPrecaching();
    }

    public static void pauseDownloads(Context context) {
        paused = true;
    }

    public static void resumeDownloads(Context context) {
        paused = false;
        if (pending) finishPrecaching();
    }

    public static boolean hasCachedVideos() {
        return cached;
    }

    public static void registerOnVideoCachedListener(OnVideoCachedListener listener, Context context) {
        listeners.add(listener);
    }

    public static void unregisterOnVideoCachedListener(OnVideoCachedListener listener, Context context) {
        listeners.remove(listener);
    }

    /**
     * No download happens in this stub: cached just mirrors whether the SDK started, whereas the
     * SDK's cache manager downloads videos before reporting them cached.
     */
    private static void finishPrecaching() {
        pending = false;
        cached = Fyber.getSettings() != null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (OnVideoCachedListener listener : new ArrayList<OnVideoCachedListener>(listeners)) {
                    listener.onVideoCached(cached);
                }
            }
        });
    }
}
