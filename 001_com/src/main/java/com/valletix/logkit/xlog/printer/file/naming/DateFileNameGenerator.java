package com.valletix.logkit.xlog.printer.file.naming;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Names the log file by the date of the entry, e.g. 2018-05-31, so a new file starts each day.
 */
public class DateFileNameGenerator implements FileNameGenerator {

    @Override
    public String generateFileName(int logLevel, long timestamp) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(timestamp));
    }

    @Override
    public boolean isFileNameChangeable() {
        return true;
    }
}
