package com.valletix.recitewords;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.valletix.recitewords";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 102010;
  public static final String VERSION_NAME = "1.2.1";
  public static final String UMENG_APPKEY = "YOUR_UMENG_APPKEY";
  public static final String WX_APPID = "YOUR_WX_APPID";
}
