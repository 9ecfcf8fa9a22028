/*
 * Integer ids for bindable properties; _all, which is zero, stands for every property.
 */
package com.valletix.app;

public class BR {
  public static final int _all = 0;

  public static final int data = 1;
}
