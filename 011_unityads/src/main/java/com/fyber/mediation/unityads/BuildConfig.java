package com.fyber.mediation.unityads;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.fyber.mediation.unityads";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "2.0.2-r1";
  // Fields from the variant
  public static final String ADAPTER_NAME = "Applifier";
  public static final String ADAPTER_VERSION = "2.0.2-r1";
  public static final int API_VERSION = 5;
}
