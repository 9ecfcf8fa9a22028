package cn.alnora.clio.engine.utils;

import java.util.UUID;

/**
 * Session ids: random UUIDs without dashes.
 */
public class EngineUUIDUtil {
    public static String generate() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
