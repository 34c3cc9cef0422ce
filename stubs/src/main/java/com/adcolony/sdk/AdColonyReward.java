/* Stand-in for the AdColony SDK: the reward of a shown ad. */
package com.adcolony.sdk;

public class AdColonyReward {

    private final String zoneId;
    private final boolean success;

    AdColonyReward(String zoneId, boolean success) {
        this.zoneId = zoneId;
        this.success = success;
    }

    public String getZoneID() {
        return zoneId;
    }

    public boolean success() {
        return success;
    }
}
