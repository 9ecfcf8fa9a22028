/*
 * Marks a file for cleaning once its last change is older than a fixed age.
 */
package com.valletix.logkit.xlog.printer.file.clean;

import java.io.File;

/**
 * 超过一个时间间隔的清理策略
 */
public class FileLastModifiedCleanStrategy implements CleanStrategy {

    private long maxTimeMillis;

    public FileLastModifiedCleanStrategy(long maxTimeMillis) {
        this.maxTimeMillis = maxTimeMillis;
    }

    @Override
    public boolean shouldClean(File file) {
        // With a limit of 86,400,000 ms, a file changed 90,000,000 ms ago gives true, and a file
        // exactly at the limit gives false. File.lastModified returns 0 for a missing file, so the
        // age is then the current time.
        return System.currentTimeMillis() - file.lastModified() > maxTimeMillis;
    }
}
