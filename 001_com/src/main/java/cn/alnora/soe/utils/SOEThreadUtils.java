/*
 * Runs a task on the main thread: directly when already there, otherwise posted through one shared
 * main-looper Handler.
 */
package cn.alnora.soe.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public class SOEThreadUtils {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            // Posting returns at once; the task runs later.
            sHandler.post(runnable);
        }
    }
}
