package com.valletix.aicameraKit;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.valletix.aicameraKit";
    public static final String BUILD_TYPE = "release";
    public static final String AI_CAMERA_VERSION_CODE = "10100";
    public static final String AI_CAMERA_VERSION_NAME = "1.1";
    public static final String AI_CAMERA_SDK_TYPE = "AICamera";
}
