/* Stand-in for the InMobi SDK: ads load only once it was initialised with an account id. */
package com.inmobi.sdk;

import android.content.Context;

import com.inmobi.ads.InMobiAdRequestStatus;

public class InMobiSdk {

    public enum LogLevel {
        NONE,
        ERROR,
        DEBUG
    }

    private static boolean initialized;
    private static InMobiAdRequestStatus.StatusCode loadFailure;

    public static String getVersion() {
        return "6.0.0-stand-in";
    }

    public static void init(Context context, String accountId) {
        initialized = accountId != null && !accountId.isEmpty();
    }

    /**
     * Host and test hook standing in for InMobi's ad server: loads fail with the status (null: they
     * succeed).
     */
    public static void setLoadFailure(InMobiAdRequestStatus.StatusCode status) {
        loadFailure = status;
    }

    /**
     * Why a load fails now; null when it succeeds.
     */
    public static InMobiAdRequestStatus loadFailure() {
        if (!initialized) {
            return new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.REQUEST_INVALID, "InMobi SDK is not initialised");
        }
        return loadFailure == null ? null : new InMobiAdRequestStatus(loadFailure, "InMobi answered " + loadFailure);
    }

    public static void setLogLevel(LogLevel level) {
    }

    /**
     * Host and test hook: back to a process that never initialised InMobi.
     */
    public static void reset() {
        initialized = false;
        loadFailure = null;
    }
}
