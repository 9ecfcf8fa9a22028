package com.minobex.ns.utils;

import android.content.Context;
import android.widget.Toast;

/** Part of the WY point-reading engine that the tree lacks: written from its callers. */
public class ToastUtils {
    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
