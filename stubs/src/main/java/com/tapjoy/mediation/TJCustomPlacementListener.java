/* Stand-in for the Tapjoy SDK: hears a custom placement. */
package com.tapjoy.mediation;

public interface TJCustomPlacementListener {

    void onCustomPlacementLoad();

    void onCustomPlacementFailure(Error error);

    void onCustomPlacementContentShown();

    void onCustomPlacementContentDismiss();

    void onCustomPlacementReward(String currencyName, int amount);
}
