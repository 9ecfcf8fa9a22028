/*
 * Integer ids for data-binding variables, with 0 reserved for _all.
 */
package com.valletix.aicameraKit;

public class BR {

    public static final int _all = 0;

    public static final int data = 1;
}
