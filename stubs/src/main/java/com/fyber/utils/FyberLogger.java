/* Stand-in for the host SDK: its logger, writing to android.util.Log. */
package com.fyber.utils;

import android.util.Log;

public class FyberLogger {

    private static boolean enabled = true;

    public static void enableLogging(boolean enable) {
        enabled = enable;
    }

    public static void i(String tag, String message) {
        if (enabled) Log.i(tag, message);
    }

    public static void d(String tag, String message) {
        if (enabled) Log.d(tag, message);
    }

    public static void w(String tag, String message) {
        if (enabled) Log.w(tag, message);
    }

    public static void e(String tag, String message) {
        if (enabled) Log.e(tag, message);
    }

    public static void e(String tag, String message, Throwable throwable) {
        if (enabled) Log.e(tag, message, throwable);
    }
}
