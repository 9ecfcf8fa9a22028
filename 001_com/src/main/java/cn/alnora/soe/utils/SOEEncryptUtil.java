package cn.alnora.soe.utils;

/**
 * The AES decryption of the engine config and cert with the app secret. No decoder is written
 * here (the key material stays encrypted), so nothing is decrypted.
 */
public class SOEEncryptUtil {
    public static String decryptByAES(String key, String content) {
        return null;
    }
}
