package com.valletix;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESCBCUtil {

    private static final String key = "PLACEHOLDER_AES_KEY_24CH";

    private static final String iv = "0000000000000000";

    private static final String defaultKey = "                                ";

    private static final String iv2 = "We Love Example!";

    public static String encrypt(String clear) {

        return encrypt(key, clear);
    }

    public static String encrypt(String key, String clear) {

        try {

            IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(1, skeySpec, ivSpec);
            byte[] encrypted = cipher.doFinal(getFinalBytes(clear.getBytes()));
            return byte2HexStr(encrypted);
        } catch (Exception ex) {

            ex.printStackTrace();
            return null;
        }

    }

    // Zero-pads the input up to the next multiple of the 16-byte block size.
    private static byte[] getFinalBytes(byte[] clear) {

        int padLength = 16 - clear.length % 16;
        byte[] bytes = new byte[clear.length + padLength];
        System.arraycopy(clear, 0, bytes, 0, clear.length);
        for (int i = 0; i < padLength; i++) {

            bytes[clear.length + i] = 0;
        }

        return bytes;
    }

    public static String decrypt(String key, String encrypted) {

        return decrypt(key, iv, encrypted);
    }

    public static String decrypt(String key, String iv, String encrypted) {

        try {

            IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivSpec);
            byte[] bytes = cipher.doFinal(hexStr2Bytes(encrypted));
            String res = new String(bytes);
            res = res.replace("\u0000", "");
            return res;

        } catch (Exception ex) {

            ex.printStackTrace();
            return null;
        }
    }

    public synchronized static byte[] decrypt(String key, byte[] bytes) {

        try {

            IvParameterSpec ivSpec = new IvParameterSpec(iv2.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec skeySpec = new SecretKeySpec(getKey(key), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivSpec);
            bytes = cipher.doFinal(bytes);

        } catch (Exception ex) {

            ex.printStackTrace();
            return null;
        }
        return bytes;
    }

    // Normalizes the key to 32 bytes: truncates longer keys, pads shorter ones with spaces.
    private static byte[] getKey(String key) {

        byte[] bytes = key.getBytes(StandardCharsets.UTF_8);
        if (bytes.length == 32) {

            return bytes;
        } else if (bytes.length > 32) {

            return Arrays.copyOfRange(bytes, 0, 32);
        } else {

            byte[] keys = defaultKey.getBytes();
            System.arraycopy(bytes, 0, keys, 0, bytes.length);
            return keys;
        }
    }

    public static byte[] hexStr2Bytes(String src) {

        String m = src.trim().replace(" ", "").toUpperCase(Locale.US);
        byte[] ret = new byte[m.length() / 2];

        for (int i = 0; i < ret.length; ++i) {

            int x = Integer.decode("0x" + m.substring(i * 2, i * 2 + 1) + m.substring(i * 2 + 1, i * 2 + 2));
            ret[i] = (byte) (x & 255);
        }

        return ret;
    }

    public static String byte2HexStr(byte[] b) {

        StringBuilder sb = new StringBuilder();

        for (byte value : b) {

            String t = Integer.toHexString(value & 255);
            if (t.length() == 1) {

                sb.append("0").append(t);
            } else {

                sb.append(t);
            }
        }

        return sb.toString();
    }

}
