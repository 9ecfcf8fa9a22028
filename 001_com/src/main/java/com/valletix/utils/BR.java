/*
 * Holds two int constants, _all set to 0 and data set to 1.
 */
package com.valletix.utils;

/**
 * br常量类
 */
public class BR {
  public static final int _all = 0x0;

  public static final int data = 0x1;
}
