/*
 * Keeps strings in the private "soe_component" preferences file; saves and loads take effect only
 * after init has run.
 */
package cn.alnora.soe.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String cache of the SOE component in its own shared preferences.
 */
public class SOESharePCach {
    private static SharedPreferences sPreferences;

    public static void init(Context context) {
        sPreferences = context.getSharedPreferences("soe_component", Context.MODE_PRIVATE);
    }

    public static void saveStringCach(String key, String value) {
        if (sPreferences != null) {
            sPreferences.edit().putString(key, value).apply();
        }
    }

    /**
     * Returns "" both before init and when the key is missing.
     */
    public static String loadStringCach(String key) {
        return sPreferences == null ? "" : sPreferences.getString(key, "");
    }
}
