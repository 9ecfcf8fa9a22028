package com.minobex.ns.utils;

import android.content.Context;
import android.content.res.Configuration;

/** Part of the WY point-reading engine that the tree lacks: written from its callers. */
public class XAPPdeviceUtil {
    public static boolean isTabletDevice(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isLandscrope(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
