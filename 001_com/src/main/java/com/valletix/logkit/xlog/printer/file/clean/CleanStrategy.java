package com.valletix.logkit.xlog.printer.file.clean;

import java.io.File;

/**
 * 清理策略
 */
public interface CleanStrategy {

    /**
     * 是否需要清理
     *
     * @param file 被检查的文件
     * @return true：需要清理，否则不需要
     */
    boolean shouldClean(File file);
}
