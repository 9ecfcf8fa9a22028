/*
 * Resolves the recordings folder under the app's files area and pulls extensions out of file
 * names.
 */
package cn.alnora.record.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * The folder recordings go to.
 */
public class RecordFileUtils {
    public static String getRecordFileDir(Context context, String dirName) {
        // External app storage can be unavailable, so internal storage is the fallback.
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, TextUtils.isEmpty(dirName) ? "record" : dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The trailing separator lets callers append a file name directly.
        return dir.getAbsolutePath() + File.separator;
    }

    public static String getExtensionName(String fileName) {
        if (fileName == null) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        // "a.wav" gives "wav"; "a." and names without a dot give "".
        return dot > -1 && dot < fileName.length() - 1 ? fileName.substring(dot + 1) : "";
    }
}
