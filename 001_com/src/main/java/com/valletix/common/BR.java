/*
 * Holds the binding property ids, which DataBinderMapperImpl's InnerBrLookup reverses back into
 * names.
 */
package com.valletix.common;

public class BR {
  public static final int data = 1;
  public static final int _all = 0;
}
