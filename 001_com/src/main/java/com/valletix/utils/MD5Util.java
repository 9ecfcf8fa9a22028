/*
 * Computes MD5 hex digests of strings, byte arrays and files, a SHA-1 hex digest of a string, and
 * the hex form of any byte array. The string and byte-array paths share one MessageDigest and one
 * StringBuilder built in the static block, and their methods synchronize on the class so calls do
 * not interleave. md5(String) encodes with the platform default charset and hands off to
 * md5(byte[]). The file path and SHA1 each create their own digest.
 */
package com.valletix.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    /**
     * Stays null if MD5 is unavailable. md5(byte[]) then throws NullPointerException, and
     * md5(String) catches it and returns an empty string.
     */
    private static MessageDigest sMd5MessageDigest;
    /**
     * Reused output buffer, cleared with setLength(0) before each use.
     */
    public static StringBuilder sStringBuilder;

    static {
        try {
            sMd5MessageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException ignore) {
        }
        sStringBuilder = new StringBuilder();
    }

    private MD5Util() {

    }

    public static synchronized String md5(String string) {
        String result = "";
        try {
            byte[] bytes = string.getBytes();
            result = md5(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static synchronized String md5(File file) {
        FileInputStream fis = null;
        // Stays null if opening, mapping or hashing the file throws, so callers get null on
        // failure.
        String strResult = null;
        try {
            fis = new FileInputStream(file);
            MappedByteBuffer byteBuffer = fis.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(byteBuffer);
            // Signum 1 keeps the digest positive, but leading zero bytes vanish from the number,
            // so the %032x padding restores them.
            BigInteger bi = new BigInteger(1, messageDigest.digest());
            // Padded to 32 characters, matching md5(byte[]).
            strResult = String.format("%032x", bi);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return strResult;
    }

    public static synchronized String md5(byte[] bytes) {
        sMd5MessageDigest.reset();
        sMd5MessageDigest.update(bytes);
        byte[] digestBytes = sMd5MessageDigest.digest();
        sStringBuilder.setLength(0);
        for (byte b : digestBytes) {
            // Masking maps the signed byte to 0..255, and values below 16 get a leading '0' so
            // each byte gives two hex digits. For example, 0x0A gives "0a" and -1 gives "ff".
            int v = b & 0xFF;
            if (v < 16) {
                sStringBuilder.append('0');
            }
            sStringBuilder.append(Integer.toHexString(v));
        }
        return sStringBuilder.toString();
    }

    /**
     * Uses the same two-digit encoding as md5(byte[]), so an empty array returns an empty string.
     */
    public static synchronized String byteArrayToHex(byte[] byteArray) {
        sStringBuilder.setLength(0);

        for (byte b : byteArray) {
            int v = b & 0xFF;
            if (v < 16) {
                sStringBuilder.append('0');
            }
            sStringBuilder.append(Integer.toHexString(v));
        }

        return sStringBuilder.toString();
    }

    /**
     * SHA1
     */
    public static String SHA1(String text) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("SHA-1");
            md.update(text.getBytes());
            byte[] sha1hash = md.digest();
            //sha1hash 转string
            StringBuffer sb = new StringBuffer();
            String temp = "";
            for (int i = 0; i < sha1hash.length; i++) {
                temp = Integer.toHexString(sha1hash[i] & 0xFF);
                if (temp.length() < 2) {
                    // append(int) writes the digit '0', padding bytes below 16.
                    sb.append(0);
                }
                sb.append(temp);
            }

            return sb.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";

        }

    }


}
