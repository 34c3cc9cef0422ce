package com.fyber.mediation.inmobi;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.fyber.mediation.inmobi";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "6.0.0-r3";
  public static final String ADAPTER_NAME = "Inmobi";
  public static final String ADAPTER_VERSION = "6.0.0-r3";
  public static final int API_VERSION = 5;
}
