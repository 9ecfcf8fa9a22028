/*
 * Hashes a stream in 8 KB chunks into a 32-character lowercase hex MD5, gives an empty string on a
 * null stream or any failure, and closes any stream it was given.
 */
package com.xs.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public class MD5Utils {
    /**
     * 读完整个流计算 MD5，流为空或读取失败时返回空串
     */
    public static String getMD5ByInputStream(InputStream in) {
        if (in == null) return "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) md.update(buf, 0, n);
            StringBuilder sb = new StringBuilder();
            // %02x keeps leading zeros and prints a negative byte as its unsigned value, so -1
            // becomes ff.
            for (byte b : md.digest()) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            return "";
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * A missing or unreadable file throws here, before any hashing.
     */
    public static String getFileMD5(File file) throws FileNotFoundException {
        return getMD5ByInputStream(new FileInputStream(file));
    }
}
