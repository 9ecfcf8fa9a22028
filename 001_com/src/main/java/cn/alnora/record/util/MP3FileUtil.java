/*
 * Replaces any file at the path with an empty one, then appends MP3 bytes in arrival order;
 * nothing is written besides what callers pass in, and closing only closes the file.
 */
package cn.alnora.record.util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * MP3 recordings: frames are written as they come.
 */
public class MP3FileUtil {
    public static RandomAccessFile open(String path) throws IOException {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        RandomAccessFile out = new RandomAccessFile(file, "rw");
        return out;
    }

    public static void write(RandomAccessFile out, byte[] data, int offset, int length) throws IOException {
        out.write(data, offset, length);
    }

    public static void close(RandomAccessFile out) throws IOException {
        out.close();
    }
}
