// Stand-in for the WY publisher's point-reading SDK (com.minobex), which no registry serves.
package com.minobex.ns.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {
    private static final String NAME = "minobex_ns";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void setInt(Context context, String key, int value) { sp(context).edit().putInt(key, value).apply(); }
    public static int getInt(Context context, String key, int def) { return sp(context).getInt(key, def); }
    public static void setBoolean(Context context, String key, boolean value) { sp(context).edit().putBoolean(key, value).apply(); }
    public static boolean getBoolean(Context context, String key, boolean def) { return sp(context).getBoolean(key, def); }
    public static void setString(Context context, String key, String value) { sp(context).edit().putString(key, value).apply(); }
    public static String getString(Context context, String key, String def) { return sp(context).getString(key, def); }
}
