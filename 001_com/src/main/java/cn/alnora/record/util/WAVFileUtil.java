/*
 * open, write and close must be called in that order on one file, since the header sizes are only
 * known, and written, at close.
 */
package cn.alnora.record.util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * WAV recordings: 16 kHz mono 16-bit PCM behind a 44-byte header filled in on close.
 */
public class WAVFileUtil {
    public static RandomAccessFile open(String path) throws IOException {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        RandomAccessFile out = new RandomAccessFile(file, "rw");
        // Placeholder header; until close the file has no valid sizes.
        out.write(new byte[44]);
        return out;
    }

    public static void write(RandomAccessFile out, byte[] data, int offset, int length) throws IOException {
        out.write(data, offset, length);
    }

    public static void close(RandomAccessFile out) throws IOException {
        // The audio is every byte after the header; one second at 16 kHz mono 16-bit is 32000
        // bytes.
        long dataLength = out.length() - 44;
        out.seek(0);
        out.write(header(dataLength, 16000, 1, 16));
        out.close();
    }

    private static byte[] header(long dataLength, int sampleRate, int channels, int bits) {
        ByteBuffer b = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size counts everything after its own 8 bytes, so 32000 data bytes give 32036.
        b.put("RIFF".getBytes()).putInt((int) (dataLength + 36)).put("WAVE".getBytes());
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) channels).putInt(sampleRate);
        // For these fixed values the byte rate is 16000 × 1 × 16 / 8 = 32000 and the block align
        // is 2.
        b.putInt(sampleRate * channels * bits / 8).putShort((short) (channels * bits / 8)).putShort((short) bits);
        b.put("data".getBytes()).putInt((int) dataLength);
        return b.array();
    }
}
