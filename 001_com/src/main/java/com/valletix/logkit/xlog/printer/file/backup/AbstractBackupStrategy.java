/*
 * Supplies backup file names and leaves the backup check and the maximum index to subclasses.
 */
package com.valletix.logkit.xlog.printer.file.backup;

public abstract class AbstractBackupStrategy implements BackupStrategy2 {

    @Override
    public String getBackupFileName(String fileName, int index) {
        // For example, "app.log" with index 2 gives "app.log.bak.2".
        return fileName + ".bak." + index;
    }
}
