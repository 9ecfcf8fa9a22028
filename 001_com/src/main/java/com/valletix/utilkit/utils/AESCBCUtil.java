/*
 * AES-CBC helpers whose ciphertext travels as hex strings. On encrypt, the string pair zero-pads
 * the plaintext to a 16-byte multiple before PKCS5 padding, and on decrypt it strips NUL
 * characters; both use the iv constant. The byte-array decrypt instead pads or truncates the key
 * to 32 bytes and uses iv2 with no padding. hexStr2Bytes and byte2HexStr convert between hex text
 * and bytes. Failures inside the cipher methods are printed and returned as null.
 */
package com.valletix.utilkit.utils;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESCBCUtil {
    private static final String key = "REPLACE_WITH_24_BYTE_KEY";
    private static final String iv = "0000000000000000";
    private static final String iv2 = "ExampleIvString!";
    /**
     * Template for getKey: a shorter key is copied over the start of these bytes, so this string's
     * length sets the padded key length.
     */
    private static final String defaultKey = "                                ";

    public static String encrypt(String text) {
        return encrypt(key, text);
    }

    public static String encrypt(String key, String text) {
        try {
            IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            // The text bytes are encoded with the platform default charset.
            return byte2HexStr(cipher.doFinal(getFinalBytes(text.getBytes())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 加密前以0补齐数据至16字节的整数倍
     */
    private static byte[] getFinalBytes(byte[] bytes) {
        // Always adds at least one zero byte. For example, 5 bytes get 11 zeros to reach 16, while
        // 16 bytes get a full block of 16 to reach 32; PKCS5 padding then adds one more block on
        // top.
        int len = 16 - bytes.length % 16;
        byte[] des = new byte[bytes.length + len];
        System.arraycopy(bytes, 0, des, 0, bytes.length);
        for (int i = 0; i < len; i++) {
            des[bytes.length + i] = (byte) 0;
        }
        return des;
    }

    public static String decrypt(String key, String text) {
        // Uses the same fixed iv as encrypt, so output of encrypt(key, text) can be decrypted here
        // with the same key.
        return decrypt(key, iv, text);
    }

    public static String decrypt(String key, String iv, String text) {
        try {
            IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
            byte[] bytes = cipher.doFinal(hexStr2Bytes(text));
            // Removes the zero bytes added by getFinalBytes, along with any NUL that was in the
            // original text; the bytes are read back in the platform default charset.
            return new String(bytes).replace("\0", "");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * @Description 用于指定密钥，解密
     */
    public synchronized static byte[] decrypt(String aeskey, byte[] value) {
        try {
            IvParameterSpec zeroIv = new IvParameterSpec(iv2.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec key = new SecretKeySpec(getKey(aeskey), "AES");
            // With NoPadding the input length must be a multiple of 16, or doFinal throws and null
            // is returned; the result keeps whatever padding the sender added.
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key, zeroIv);
            byte[] decryptedData = cipher.doFinal(value);
            return decryptedData;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // 密钥截取或以空格补齐至32字节
    private static byte[] getKey(String aeskey) {
        byte[] keyBytes = aeskey.getBytes(StandardCharsets.UTF_8);
        // Example: a 40-byte key is cut to its first 32 bytes, while a 20-byte key overwrites the
        // first 20 bytes of defaultKey's bytes and keeps the rest.
        if (keyBytes.length == 32) {
            return keyBytes;
        } else if (keyBytes.length > 32) {
            return Arrays.copyOfRange(keyBytes, 0, 32);
        } else {
            byte[] result = defaultKey.getBytes();
            System.arraycopy(keyBytes, 0, result, 0, keyBytes.length);
            return result;
        }
    }

    public static byte[] hexStr2Bytes(String s) {
        s = s.trim().replace(" ", "").toUpperCase(Locale.US);
        int m, n;
        // Each pair of characters becomes one byte; an odd last character is dropped, and a
        // non-hex pair makes Integer.decode throw NumberFormatException.
        int iLen = s.length() / 2;
        byte[] baRet = new byte[iLen];
        for (int i = 0; i < iLen; i++) {
            m = i * 2 + 1;
            n = m + 1;
            int intVal;
            // Example: "0a ff" becomes "0AFF", decoded as 0x0A and 0xFF, and 0xFF is stored as
            // byte -1.
            intVal = Integer.decode("0x" + s.substring(i * 2, m) + s.substring(m, n));
            baRet[i] = (byte) (intVal & 0xFF);
        }
        return baRet;
    }

    /**
     * byte[]转16进制字符串
     */
    public static String byte2HexStr(byte[] b) {
        StringBuilder sb = new StringBuilder();
        String tmp;
        for (byte item : b) {
            // Masking with 255 avoids sign extension, so byte -1 gives "ff" rather than
            // "ffffffff". A one-digit result such as "a" is padded to "0a", and the output is
            // lowercase.
            tmp = Integer.toHexString(item & 255);
            if (tmp.length() == 1) {
                sb.append("0").append(tmp);
            } else {
                sb.append(tmp);
            }
        }
        return sb.toString();
    }
}
