/*
 * Passes tag and message unchanged to android.util.Log at debug, warning or error level.
 */
package com.xs.utils;

import android.util.Log;

public class LocalLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
