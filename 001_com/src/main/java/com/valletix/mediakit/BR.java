/*
 * Integer keys for data-binding variables, used by the mapper in this package.
 */
package com.valletix.mediakit;

public class BR {
  /**
   * Key 0, which the mapper's id-to-name lookup maps to "_all".
   */
  public static final int _all = 0;

  public static final int data = 1;
}
