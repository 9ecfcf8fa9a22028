/*
 * Thin wrappers over android.util.Log; String.valueOf turns a null message into "null".
 */
package com.norvivel.core.utils;

import android.util.Log;

public class TLog {
    private static final String TAG = "TLog";

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
