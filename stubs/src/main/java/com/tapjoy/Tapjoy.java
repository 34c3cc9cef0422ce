/* Stand-in for the Tapjoy SDK: connects with an SDK key; placements request only once connected. */
package com.tapjoy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Hashtable;

public class Tapjoy {

    private static boolean connected;
    private static boolean debugEnabled;
    private static TJVideoListener videoListener;
    private static Hashtable<String, ?> connectFlags;

    public static void connect(Context context, String sdkKey, Hashtable<String, ?> flags) {
        connect(context, sdkKey, flags, null);
    }

    /**
     * Connects on the main thread: a non-empty key succeeds, any other fails.
     */
    public static void connect(Context context, final String sdkKey, Hashtable<String, ?> flags,
                               final TJConnectListener listener) {
        connectFlags = flags;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                connected = sdkKey != null && !sdkKey.isEmpty();
                if (listener == null) return;
                if (connected) listener.onConnectSuccess(); else listener.onConnectFailure();
            }
        });
    }

    public static boolean isConnected() {
        return connected;
    }

    /**
     * The flags of the last connect.
     */
    public static Hashtable<String, ?> getConnectFlags() {
        return connectFlags;
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static void setVideoListener(TJVideoListener listener) {
        videoListener = listener;
    }

    static TJVideoListener getVideoListener() {
        return videoListener;
    }

    /**
     * Host and test hook: back to a process that never connected.
     */
    public static void reset() {
        connected = false;
        debugEnabled = false;
        videoListener = null;
        connectFlags = null;
    }
}
