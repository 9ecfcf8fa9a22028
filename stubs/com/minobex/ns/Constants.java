// Stand-in for the WY publisher's point-reading SDK (com.minobex), which no registry serves.
package com.minobex.ns;

public class Constants {
    public static final int CACHE_TIME_30MIN = 30 * 60;
}
