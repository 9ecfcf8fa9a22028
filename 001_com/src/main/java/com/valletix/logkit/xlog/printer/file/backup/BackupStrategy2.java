/*
 * Extends the backup check with backup file naming and a maximum backup index.
 */
package com.valletix.logkit.xlog.printer.file.backup;

public interface BackupStrategy2 extends BackupStrategy {

    int NO_LIMIT = 0;

    String getBackupFileName(String fileName, int index);

    int getMaxBackupIndex();
}
