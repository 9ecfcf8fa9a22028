/*
 * Sets the context's class loader on a bundle, but only on Android 10 (API level 29) and only when
 * the device model exactly matches one of six listed model strings. On any other device, or when
 * the bundle is null, it does nothing.
 */
package com.valletix.utils;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class FixFragmentHelper {
    public static void intercept(Context context, Bundle bundle) {
        if (bundle == null) {
            return;
        }
        if (condition()) {
            bundle.setClassLoader(context.getClassLoader());
        }
    }

    private static boolean condition() {
        boolean isAndroidQ = Build.VERSION.SDK_INT == Build.VERSION_CODES.Q;
        List<String> affectedModels = new ArrayList<>();
        affectedModels.add("BLM-00");
        affectedModels.add("KRJ-AN00");
        affectedModels.add("BAH3-W59");
        affectedModels.add("SCM-W09");
        affectedModels.add("SCM-AL09");
        affectedModels.add("VCE-AL00");
        // contains uses String.equals, so a model matches only if its text and case are identical
        // to a listed entry.
        return isAndroidQ && affectedModels.contains(Build.MODEL);
    }
}
