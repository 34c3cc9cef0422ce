/* Stand-in for the Tapjoy SDK: its logger, on while Tapjoy's debug is enabled. */
package com.tapjoy;

import android.util.Log;

public class TapjoyLog {

    public static boolean isLoggingEnabled() {
        return Tapjoy.isDebugEnabled();
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void e(String tag, TapjoyErrorMessage message) {
        Log.e(tag, message.toString());
    }
}
