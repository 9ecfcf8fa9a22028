// Stand-in for com.bytedance.tailor.Tailor (ByteDance hprof tailor, not served): dumps the heap with android.os.Debug.
package com.bytedance.tailor;

import android.os.Debug;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

public final class Tailor {
    private Tailor() {
    }

    /**
     * Writes an hprof heap dump to fileName, gzip-compressed when gzip is true.
     */
    public static void dumpHprofData(String fileName, boolean gzip) throws IOException {
        if (!gzip) {
            Debug.dumpHprofData(fileName);
            return;
        }
        File raw = new File(fileName + ".raw");
        Debug.dumpHprofData(raw.getAbsolutePath());
        try (InputStream in = new FileInputStream(raw);
             OutputStream out = new GZIPOutputStream(new FileOutputStream(fileName))) {
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        } finally {
            raw.delete();
        }
    }
}
