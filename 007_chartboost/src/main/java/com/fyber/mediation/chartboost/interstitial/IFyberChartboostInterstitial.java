package com.fyber.mediation.chartboost.interstitial;

/**
 * Interstitial events, each forwarded by ChartboostInterstitialMediationAdapter as one Fyber
 * notification.
 */
public interface IFyberChartboostInterstitial {

    public void fyberSetAdAvailable();

    public void fyberFireImpressionEvent();

    public void fyberFireShowErrorEvent(String s);

    public void fyberFireClickEvent();

    public void fyberFireCloseEvent();

    public void fyberFireValidationErrorEvent(String s);
}
