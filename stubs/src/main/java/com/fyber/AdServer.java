/* Stand-in for the host SDK's servers: the ad server's fill, the currency server's ledger and the
   report server's log. */
package com.fyber;

import com.fyber.ads.AdFormat;
import com.fyber.currency.VirtualCurrencyResponse;
import com.fyber.utils.FyberLogger;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public final class AdServer {

    private static final String CURRENCY = "coins";
    private static final String TAG = "AdServer";

    private static final Set<AdFormat> unfilled = EnumSet.noneOf(AdFormat.class);
    private static final List<Double> credits = new ArrayList<Double>();
    private static double videoReward = 1;
    private static String lastTold;

    private AdServer() {
    }

    /**
     * Whether requests of the format get an ad; all do until told otherwise.
     */
    public static void setFill(AdFormat format, boolean filled) {
        if (filled) unfilled.remove(format); else unfilled.add(format);
    }

    public static boolean isFilled(AdFormat format) {
        return !unfilled.contains(format);
    }

    /**
     * The coins that one played rewarded video credits.
     */
    public static void setVideoReward(double coins) {
        videoReward = coins;
    }

    /**
     * A rewarded video played: credits its reward as a new transaction.
     */
    public static void creditVideo() {
        credits.add(videoReward);
    }

    /**
     * The coins credited after the transaction (else after the last one told), up to the latest;
     * null for a transaction id this server never gave.
     */
    public static VirtualCurrencyResponse currencySince(String transactionId, String currencyId) {
        String since = transactionId != null ? transactionId : lastTold;
        int from = 0;
        if (since != null) {
            from = since.startsWith("T") ? parse(since.substring(1)) : -1;
            if (from < 0 || from > credits.size()) return null;
        }
        double delta = 0;
        for (int i = from; i < credits.size(); i++) delta += credits.get(i);
        String latest = credits.isEmpty() ? since : "T" + credits.size();
        lastTold = latest;
        boolean isDefault = currencyId == null || CURRENCY.equals(currencyId);
        return new VirtualCurrencyResponse(latest, delta, isDefault ? CURRENCY : currencyId, CURRENCY, isDefault);
    }

    private static int parse(String number) {
        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static void report(String report) {
        FyberLogger.i(TAG, "report received: " + report);
    }

    /**
     * Host and test hook: every format filled, no transactions.
     */
    public static void reset() {
        unfilled.clear();
        credits.clear();
        videoReward = 1;
        lastTold = null;
    }
}
