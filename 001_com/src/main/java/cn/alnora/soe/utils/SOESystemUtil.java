/*
 * Checks whether the current process is named after the package, and whether the calling thread
 * owns the main looper.
 */
package cn.alnora.soe.utils;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

/**
 * Process and thread checks.
 */
public class SOESystemUtil {
    public static boolean isInMainProcess(Context context) {
        return context.getPackageName().equals(Application.getProcessName());
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
