/*
 * Sets the app ClassLoader on a restored Bundle, but only on API 29 devices whose Build.MODEL
 * exactly matches one entry of a fixed list.
 */
package com.valletix.utilkit.utils;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 在部分 Android 10 机型上为恢复的 Bundle 设置 ClassLoader
 */
public class FixFragmentHelper {

    private static boolean condition() {
        boolean isPieVersion = Build.VERSION.SDK_INT == Build.VERSION_CODES.Q; // 10
        List<String> phones = new ArrayList<>();
        phones.add("BLM-00");
        phones.add("KRJ-AN00");
        phones.add("BAH3-W59");
        phones.add("SCM-W09");
        phones.add("SCM-AL09");
        phones.add("VCE-AL00");
        return isPieVersion && phones.contains(Build.MODEL);
    }
    /**
     * Call this before the Bundle's contents are read; a null Bundle, as on a first launch, is
     * ignored.
     */
    public static void intercept(Context context, Bundle savedInstanceState) {
        if (savedInstanceState != null && condition()) {
            savedInstanceState.setClassLoader(context.getClassLoader());
        }
    }

}
