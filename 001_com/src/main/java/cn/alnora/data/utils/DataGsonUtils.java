/*
 * Serializes any object to JSON through one shared Gson instance.
 */
package cn.alnora.data.utils;

import com.google.gson.Gson;

/**
 * JSON of log payloads.
 */
public class DataGsonUtils {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
