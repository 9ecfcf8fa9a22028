// Stand-in for com.alice.xbase.utils.SPUtils (private base SDK): a named SharedPreferences store.
package com.alice.xbase.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class SPUtils {
    private static SharedPreferences preferences;

    private SPUtils() {
    }

    public static void initialize(Context context, String name) {
        preferences = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getPreferences() {
        return preferences;
    }
}
