/*
 * Multiplies free external-storage blocks by block size, divides into whole megabytes dropping the
 * remainder, and returns 0 if anything throws.
 */
package com.xs.utils;

import android.os.Environment;
import android.os.StatFs;

public class AiUtil {
    /**
     * 外部存储可用空间（MB）
     */
    public static long megabytesAvailable() {
        try {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            return stat.getAvailableBlocksLong() * stat.getBlockSizeLong() / (1024 * 1024);
        } catch (Exception e) {
            return 0;
        }
    }
}
