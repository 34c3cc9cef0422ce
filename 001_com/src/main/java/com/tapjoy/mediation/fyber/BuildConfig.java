package com.tapjoy.mediation.fyber;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.tapjoy.mediation.fyber";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 3000;
  public static final String VERSION_NAME = "3.0.0";
  public static final String ADAPTER_VERSION = "11.6.0-r1";
  public static final int API_VERSION = 3;
  public static final String MEDIATION_PARTNER = "fyber";
}
