// Stand-in for Chivox aiengine's GlobalCfg: process-wide user id and log-upload switch.
package com.chivox.aiengine;

public final class GlobalCfg {
    private static String userId;
    private static boolean logUpEnable;

    private GlobalCfg() {
    }

    public static void setLogUpEnable(boolean enable) {
        logUpEnable = enable;
    }

    public static String getUserId() {
        return userId;
    }

    public static void setUserId(String id) {
        userId = id;
    }
}
