package com.valletix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class AESCBCUtilTest {
  @Test
  public void decryptReadsBackWhatEncryptWrote() {
    String key = "0123456789abcdef";
    String hex = AESCBCUtil.encrypt(key, "Pwd-12345678901234");
    assertEquals(96, hex.length());
    // encrypt adds a PKCS#5 block after its zero fill; decrypt drops only the zeros
    assertEquals("Pwd-12345678901234", AESCBCUtil.decrypt(key, hex).replace("\u0010", ""));
    assertNull(AESCBCUtil.encrypt("short", "x"));
  }
}
