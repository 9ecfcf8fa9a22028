/*
 * Hashes a string's UTF-8 bytes with MD5 and writes the digest as 32 lowercase hex digits, two per
 * byte, so a byte 0x0a becomes "0a".
 */
package com.evnodor;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ProxyCacheUtils {

    public static String computeMD5(String string) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(string.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
