/* Stand-in for the AppLovin SDK: why a load failed. */
package com.applovin.sdk;

public class AppLovinErrorCodes {

    public static final int NO_FILL = 204;
    public static final int SDK_NOT_INITIALIZED = -1;
}
