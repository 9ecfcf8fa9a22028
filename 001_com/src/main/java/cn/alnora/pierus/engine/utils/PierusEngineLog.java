/*
 * Writes debug messages to Android's log under "PierusEngine-" plus the caller's tag, only while
 * the flag is set.
 */
package cn.alnora.pierus.engine.utils;

import android.util.Log;

/**
 * Debug log of the pierus engine.
 */
public class PierusEngineLog {
    public static volatile boolean sIsEnabled;

    public static void d(String tag, String msg) {
        if (sIsEnabled) {
            Log.d("PierusEngine-" + tag, String.valueOf(msg));
        }
    }
}
