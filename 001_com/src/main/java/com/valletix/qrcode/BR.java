/*
 * Integer constants for binding variable ids, numbered from zero.
 */
package com.valletix.qrcode;

public class BR {
  public static final int _all = 0;

  public static final int data = 1;
}
