/*
 * Produces random UUID strings: one kept in the SOESharePCach store, fresh uppercase ones, and
 * lowercase trace ids without hyphens.
 */
package cn.alnora.soe.utils;

import android.text.TextUtils;

import java.util.UUID;

public class SOEUUIDUtil {
    public static final String LOCAL_UUID = "soe_local_uuid";

    private static String generate() {
        return UUID.randomUUID().toString().toUpperCase();
    }

    /**
     * Reads the stored id and, when it is missing or empty, generates an uppercase one and saves
     * it for later calls.
     */
    public static String getLocalUUID() {
        String uuid = SOESharePCach.loadStringCach(LOCAL_UUID);
        if (TextUtils.isEmpty(uuid)) {
            uuid = generate();
            SOESharePCach.saveStringCach(LOCAL_UUID, uuid);
        }

        return uuid;
    }

    /**
     * 生成临时的uuid
     */
    public static String getTempUUID() {
        return generate();
    }

    public static String getTempTraceId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

}
