/*
 * Small file helpers for the engines: a recordings folder per engine, splitting file names, and
 * closing streams.
 */
package cn.alnora.soe.core.util;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

import cn.alnora.record.util.RecordFileUtils;

/**
 * File helpers of the engines.
 */
public class SOEFileUtils {
    public static String getRecordDir(Context context, String engineName) {
        // Yields a path such as <files>/soe/<engineName>/ with a trailing separator.
        return RecordFileUtils.getRecordFileDir(context, "soe" + File.separator + engineName);
    }

    public static String getFileNameNoEx(String fileName) {
        if (fileName == null) {
            return null;
        }
        int dot = fileName.lastIndexOf('.');
        // "a.wav" gives "a"; ".wav" stays whole because a leading dot is not taken as an
        // extension.
        return dot > 0 ? fileName.substring(0, dot) : fileName;
    }

    public static String getExtensionName(String fileName) {
        return RecordFileUtils.getExtensionName(fileName);
    }

    public static void closeAll(Closeable... closeables) {
        // Null entries are skipped, and an IOException on one does not stop the others from
        // closing.
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
