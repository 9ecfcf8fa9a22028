/*
 * One check: true means the given canonical path counts as unsafe.
 */
package com.xs.utils;

/**
 * 解压时的路径安全校验
 */
public interface UnzipCheckInterface {
    boolean isFilePathUnsafe(String canonicalPath);
}
