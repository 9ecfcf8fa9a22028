package com.minobex.ns;

/** Part of the WY point-reading engine that the tree lacks: written from its callers. */
public class Constants {
    public static final int CACHE_TIME_30MIN = 30 * 60;
}
