package com.fyber.mediation.adcolony;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.fyber.mediation.adcolony";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "3.0.7-r2";
  // Fields from build type: release
  public static final String ADAPTER_NAME = "AdColony";
  public static final String ADAPTER_VERSION = "3.0.7-r2";
  public static final int API_VERSION = 5;
}
