/*
 * Integer property ids for data binding: _all is 0, data is 1.
 */
package com.valletix.uikit;

public class BR {
  public static final int _all = 0;

  public static final int data = 1;
}
