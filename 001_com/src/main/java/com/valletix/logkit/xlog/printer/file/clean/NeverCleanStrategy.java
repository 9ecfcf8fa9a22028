/*
 * Clean strategy that keeps every file, returning false for each one.
 */
package com.valletix.logkit.xlog.printer.file.clean;

import java.io.File;

/**
 * 从不清理
 */
public class NeverCleanStrategy implements CleanStrategy {
    @Override
    public boolean shouldClean(File file) {
        return false;
    }
}
