/*
 * Copies engine resources into the app's internal files folder, either from given bytes or from an
 * asset of the same name, and returns the absolute path or null on failure.
 */
package cn.alnora.soe.core.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Writes an engine resource into the app's files once and returns its path.
 */
public class SOEChiVoxHelper {
    public static String extractResourceOnce(Context context, String name, byte[] content) {
        File file = new File(context.getFilesDir(), name);
        // An existing file is reused as is, without comparing its content, so a changed resource
        // needs the old file removed.
        if (!file.exists()) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(content);
            } catch (Exception e) {
                e.printStackTrace();
                // The partial file is deleted so the next call retries instead of reusing a
                // truncated copy.
                file.delete();
                return null;
            }
        }
        return file.getAbsolutePath();
    }

    public static String extractResourceOnce(Context context, String name, boolean unzip) {
        File file = new File(context.getFilesDir(), name);
        if (!file.exists()) {
            try (InputStream in = context.getAssets().open(name); FileOutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                // Copies in 8 KB chunks until the stream ends.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } catch (Exception e) {
                e.printStackTrace();
                file.delete();
                return null;
            }
        }
        return file.getAbsolutePath();
    }
}
