package com.valletix.widget;

/**
 * A generated class to hold constant values for layout files.
 */
public class BR {
    /**
     * Id 0 stands for every property at once when a change is signalled.
     */
    public static final int _all = 0;

    public static final int data = 1;
}
