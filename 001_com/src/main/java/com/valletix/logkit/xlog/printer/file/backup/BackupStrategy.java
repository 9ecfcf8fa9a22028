package com.valletix.logkit.xlog.printer.file.backup;

import java.io.File;

/**
 * Asked per file whether that log file should be backed up now.
 */
public interface BackupStrategy {

    /**
     * 是否需要备份
     *
     * @param file 被检查的文件
     * @return true：需要备份，false：否
     */
    boolean shouldBackup(File file);
}
