/* Stand-in for the AppLovin SDK: hears a verified reward. */
package com.applovin.sdk;

import java.util.Map;

public interface AppLovinAdRewardListener {

    void userRewardVerified(AppLovinAd ad, Map<String, String> response);
}
