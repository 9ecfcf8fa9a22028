package com.valletix.utils;

/**
 * Automatically generated class with build constants
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String VERSION_CODE = "102010";

  public static final String RELEASE_BUILD_TIME = "2026-04-23 17:04:59";

  public static final String APP_SCHEME = "jinxintechwords";
  public static final String HTTPDNS_ACCOUNT_ID = "143528";
  public static final String AI_APP_ID = "YOUR_AI_APP_ID";
  public static final String AI_APP_SECRET = "YOUR_AI_APP_SECRET";
  public static final Boolean IS_LIVE = Boolean.parseBoolean("false");


  public static final String RESOURCE_DIR = "extra_resource";
  public static final String BUILD_TYPE = "release";

  //增加user-agent标识
  public static final String app_useragent = "Apps.words";
}
