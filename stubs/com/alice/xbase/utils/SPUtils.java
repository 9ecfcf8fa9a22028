// Stand-in for com.alice.xbase.utils.SPUtils (private base SDK): the SDK's named preferences store, which nothing here reads.
package com.alice.xbase.utils;

import android.content.Context;

public final class SPUtils {
    private SPUtils() {
    }

    public static void initialize(Context context, String name) {
    }
}
