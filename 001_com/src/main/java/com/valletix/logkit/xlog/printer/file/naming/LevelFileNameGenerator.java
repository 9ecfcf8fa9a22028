package com.valletix.logkit.xlog.printer.file.naming;

import com.valletix.logkit.xlog.LogLevel;

/**
 * 按照日志级别打印
 */
public class LevelFileNameGenerator implements FileNameGenerator {
    @Override
    public String generateFileName(int logLevel, long timestamp) {
        // The timestamp is ignored, so entries of one level share one file name.
        return LogLevel.getLevelName(logLevel);
    }

    @Override
    public boolean isFileNameChangeable() {
        // True because entries with different levels get different names.
        return true;
    }
}
