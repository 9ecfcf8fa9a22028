/*
 * Chooses a log file name from an entry's level and timestamp.
 */
package com.valletix.logkit.xlog.printer.file.naming;

public interface FileNameGenerator {

    String generateFileName(int logLevel, long timestamp);

    boolean isFileNameChangeable();

}
