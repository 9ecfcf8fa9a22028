package com.valletix.utils;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class FixFragmentHelper {
    /**
     * A null bundle is ignored. Otherwise the context's class loader is set on the bundle, only
     * when condition() holds.
     */
    public static void intercept(Context context, Bundle bundle) {
        if (bundle == null) {
            return;
        }
        if (condition()) {
            bundle.setClassLoader(context.getClassLoader());
        }
    }

    private static boolean condition() {
        boolean cond1 = Build.VERSION.SDK_INT == Build.VERSION_CODES.Q;
        List<String> cond2 = new ArrayList<>();
        cond2.add("BLM-00");
        cond2.add("KRJ-AN00");
        cond2.add("BAH3-W59");
        cond2.add("SCM-W09");
        cond2.add("SCM-AL09");
        cond2.add("VCE-AL00");
        // Both must hold: SDK level exactly Q and an exact, case-sensitive model match.
        return cond1 && cond2.contains(Build.MODEL);
    }
}
