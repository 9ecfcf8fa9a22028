/*
 * Backup strategy whose check returns false for every file.
 */
package com.valletix.logkit.xlog.printer.file.backup;

import java.io.File;

/**
 * 从不备份
 */
public class NeverBackupStrategy implements BackupStrategy {
    @Override
    public boolean shouldBackup(File file) {
        // The file is not read, so even a missing file gives false.
        return false;
    }
}
