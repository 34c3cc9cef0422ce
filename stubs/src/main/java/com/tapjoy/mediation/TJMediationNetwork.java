/* Stand-in for the Tapjoy SDK: a network's settings for custom placements. */
package com.tapjoy.mediation;

public interface TJMediationNetwork {
}
