/*
 * Extracts every entry of a zip archive on disk into a target directory, skipping entries under
 * the macOS __MACOSX/ folder. It walks entry names with a ZipInputStream and reads each entry's
 * bytes through a ZipFile opened on the same archive. Both paths are first stripped of dot-slash
 * segments, and an entry name containing "../" or ":" stops the whole extraction. Errors are
 * printed and swallowed, so callers get no signal, and files written before a failure stay in
 * place.
 */
package com.minobex.ns.ui.study.core.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class UnzipUtil {
    private static final String MAC_IGNORE = "__MACOSX/";

    public static void decompressFile(String unzipDir, String zipFileName) {
        // A null or empty target returns at once. A null zip name instead fails in replaceAll and
        // ends up in the catch below.
        if (TextUtils.isEmpty(unzipDir)) {
            return;
        }

        try {

            // Removes one or two dots followed by a slash or backslash, so "data/../x.zip" becomes
            // "data/x.zip" and "./x" becomes "x".
            unzipDir = unzipDir.replaceAll("[\\.]{1,2}[/\\\\]", "");
            zipFileName = zipFileName.replaceAll("[\\.]{1,2}[/\\\\]", "");
            File zipFile = new File(zipFileName);
            if (!zipFile.exists()) return;

            File unziPathFile = new File(unzipDir);
            // mkdir creates only the last level of the target. The per-entry mkdirs calls below
            // create any missing parents along each entry's path.
            if (!unziPathFile.exists()) unziPathFile.mkdir();

            try (ZipFile z = new ZipFile(zipFile);
                 ZipInputStream inZip = new ZipInputStream(
                    new FileInputStream(zipFile))) {
            ZipEntry zipEntry = null;
            String szName = "";

            while ((zipEntry = inZip.getNextEntry()) != null) {
                szName = zipEntry.getName();

                // The SecurityException leaves the loop and is caught below, so entries already
                // extracted remain on disk.
                if (szName.contains("../") || szName.contains(":")) {
                    throw new SecurityException("Potential ZipperDown attack detected: " + szName);
                }

                if (szName == null ? false : szName.contains(MAC_IGNORE)) {
                    continue;
                }

                File outFile = new File(unzipDir + File.separator + szName);

                if (zipEntry.isDirectory()) {
                    File folder = new File(unzipDir + File.separator + szName);
                    folder.mkdirs();
                    continue;
                }
                // A file listed without its own directory entry still gets its parent folders
                // created here.
                if (outFile.getParentFile() != null && !outFile.getParentFile().exists()) {
                    File path = outFile.getParentFile();
                    path.mkdirs();
                }
                byte[] buf = new byte[1024];
                try (OutputStream out = new FileOutputStream(outFile);
                     InputStream in = z.getInputStream(zipEntry)) {
                int len = 0;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
                out.close();
                in.close();
                }
            }
            inZip.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
