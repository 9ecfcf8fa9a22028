/*
 * Gives one fixed file name for every log entry, whatever its level or time.
 */
package com.valletix.logkit.xlog.printer.file.naming;

public class ChangelessFileNameGenerator implements FileNameGenerator {

    private final String fileName;

    public ChangelessFileNameGenerator(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public String generateFileName(int logLevel, long timestamp) {
        // Level and timestamp are ignored; the name passed to the constructor is returned, even if
        // null.
        return fileName;
    }

    @Override
    public boolean isFileNameChangeable() {
        // False because the result never varies between calls.
        return false;
    }
}
