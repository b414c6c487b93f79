package com.wellatra.loanHelper;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.wellatra.policy";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "policy_1_0_0";
  public static final int VERSION_CODE = 100;
  public static final String VERSION_NAME = "1.0.0";
  public static final boolean DEBUG_MODE = false;
  public static final boolean RN_DEBUG_MODE = false;
  public static final String PEGASUS_URL = "http://api.service.example";
}
