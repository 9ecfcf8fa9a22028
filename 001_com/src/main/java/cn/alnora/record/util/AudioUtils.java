/*
 * Converts 16-bit samples to little-endian bytes and rates loudness as the mean square of the
 * samples, in decibels.
 */
package cn.alnora.record.util;

/**
 * PCM helpers: sample conversion and volume in decibels.
 */
public class AudioUtils {
    public static byte[] shortToByte(short[] data) {
        byte[] bytes = new byte[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // Low byte first, so sample 0x1234 becomes 0x34 then 0x12.
            bytes[i * 2] = (byte) (data[i] & 0xff);
            bytes[i * 2 + 1] = (byte) ((data[i] >> 8) & 0xff);
        }
        return bytes;
    }

    public static double calculateVolume(short[] data) {
        if (data == null || data.length == 0) {
            return 0;
        }
        double sum = 0;
        for (short s : data) {
            sum += s * s;
        }
        // Samples all at ±100 give a mean square of 10000, which is 40 dB; a mean square of 1 or
        // less gives 0.
        return toDb(sum / data.length);
    }

    public static double calculateVolume(byte[] data, int length) {
        // An odd trailing byte is ignored, and length is clamped to the array size.
        int samples = Math.min(length, data.length) / 2;
        if (samples == 0) {
            return 0;
        }
        double sum = 0;
        for (int i = 0; i < samples; i++) {
            // The high byte keeps its sign when shifted, so each pair decodes as a signed sample.
            short s = (short) ((data[i * 2] & 0xff) | (data[i * 2 + 1] << 8));
            sum += s * s;
        }
        return toDb(sum / samples);
    }

    private static double toDb(double meanSquare) {
        return meanSquare > 1 ? 10 * Math.log10(meanSquare) : 0;
    }
}
