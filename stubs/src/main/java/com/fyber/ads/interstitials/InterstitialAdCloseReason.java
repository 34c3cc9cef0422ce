/* Stand-in for the host SDK: why an interstitial closed. */
package com.fyber.ads.interstitials;

public enum InterstitialAdCloseReason {
    ReasonUserClosedAd
}
