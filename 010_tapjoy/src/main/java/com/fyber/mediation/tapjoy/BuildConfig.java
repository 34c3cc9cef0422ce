package com.fyber.mediation.tapjoy;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.fyber.mediation.tapjoy";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "11.8.1-r1";
  public static final String ADAPTER_NAME = "Tapjoy";
  public static final String ADAPTER_VERSION = "11.8.1-r1";
  public static final int API_VERSION = 5;
}
