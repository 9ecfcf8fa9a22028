/*
 * Reports a path as unsafe when it is null or contains ../ anywhere.
 */
package com.xs.utils;

public class UnzipCheckDefaultImpl implements UnzipCheckInterface {
    /**
     * 含有上级目录跳转的路径视为不安全
     */
    @Override
    public boolean isFilePathUnsafe(String canonicalPath) {
        return canonicalPath == null || canonicalPath.contains("../");
    }
}
