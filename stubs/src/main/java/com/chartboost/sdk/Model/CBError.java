/* Stand-in for the Chartboost SDK: its errors. */
package com.chartboost.sdk.Model;

public class CBError {

    public enum CBImpressionError {
        NO_AD_FOUND,
        INTERNET_UNAVAILABLE,
        SESSION_NOT_STARTED,
        INTERNAL
    }

    public enum CBClickError {
        INTERNAL
    }
}
