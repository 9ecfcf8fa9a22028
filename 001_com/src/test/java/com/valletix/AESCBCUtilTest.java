package com.valletix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.junit.Test;

/** The login screens send a password as AESCBCUtil.encrypt(pwd): the server reads it back with the app's key. */
public class AESCBCUtilTest {
  @Test
  public void passwordIsSentAsHexThatTheAppsKeyReadsBack() throws Exception {
    String hex = AESCBCUtil.encrypt("Pwd-1234");
    assertEquals(hex, AESCBCUtil.encrypt("Pwd-1234")); // the server compares what it stored with what comes
    assertNotEquals(hex, AESCBCUtil.encrypt("Pwd-1235"));

    Field key = AESCBCUtil.class.getDeclaredField("key");
    key.setAccessible(true);
    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
    cipher.init(Cipher.DECRYPT_MODE,
        new SecretKeySpec(((String) key.get(null)).getBytes(StandardCharsets.UTF_8), "AES"),
        new IvParameterSpec("0000000000000000".getBytes(StandardCharsets.UTF_8)));
    byte[] sent = new byte[hex.length() / 2];
    for (int i = 0; i < sent.length; i++) {
      sent[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
    }
    byte[] clear = cipher.doFinal(sent);
    assertEquals(16, clear.length); // zero-filled to the block size
    assertEquals("Pwd-1234", new String(Arrays.copyOf(clear, 8), StandardCharsets.UTF_8));
    assertEquals(0, clear[15]);
  }
}
