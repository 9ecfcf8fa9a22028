package com.valletix.app;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String LIBRARY_PACKAGE_NAME = "com.valletix.app";

  public static final String BUILD_TYPE = "release";

  public static final String app_license = "https://vendor.example/app/license";

  public static final String app_privacy = "https://vendor.example/app/privacy";

  public static final String app_privacy_brief = "https://m.vendor.example/privacy-compliance/#/privacy-policies";

  public static final String app_share_list = "https://m.vendor.example/privacy-compliance/#/third-sharing-checklist";
}
