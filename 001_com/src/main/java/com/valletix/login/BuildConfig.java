package com.valletix.login;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String LIBRARY_PACKAGE_NAME = "com.valletix.login";

  public static final String BUILD_TYPE = "release";

  public static final String app_name = "Example App";

  public static final String app_useragent = "Apps.words";

  public static final String app_privacy = "https://app.example/app/privacy";

  public static final String app_privacy_brief = "https://m.app.example/privacy-compliance/#/privacy-policies";

  public static final String app_share_list = "https://m.app.example/privacy-compliance/#/third-sharing-checklist";

  public static final String app_license = "https://app.example/app/license";


}
