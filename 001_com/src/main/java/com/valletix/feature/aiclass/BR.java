/*
 * Holds two public int constants: _all equal to 0 and data equal to 1.
 */
package com.valletix.feature.aiclass;

public class BR {
    public static final int _all = 0;
    public static final int data = 1;
}
