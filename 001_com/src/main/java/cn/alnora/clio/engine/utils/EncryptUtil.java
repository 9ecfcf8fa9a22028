/*
 * Hashes a string's UTF-8 bytes with SHA-1 and returns 40 lowercase hex characters, or null on any
 * failure.
 */
package cn.alnora.clio.engine.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * SHA-1 hex digest of the signature string.
 */
public class EncryptUtil {
    public static String encryptBySHA(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking gives 0..255 and %02x pads to two digits, so byte 10 becomes 0a and byte
                // -1 becomes ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
