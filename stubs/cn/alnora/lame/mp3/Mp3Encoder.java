// Stand-in for the native LAME MP3 encoder (libump3lame JNI): keeps the settings in com.lame.SimpleLame; nothing is encoded.
package cn.alnora.lame.mp3;

import com.lame.SimpleLame;

public class Mp3Encoder {
    public static void init(int inSampleRate, int outChannel, int outSampleRate, int outBitrate, int quality) {
        SimpleLame.init(inSampleRate, outChannel, outSampleRate, outBitrate, quality);
    }

    public static int encode(short[] bufferLeft, short[] bufferRight, int samples, byte[] mp3buf) {
        return 0;
    }

    public static int flush(byte[] mp3buf) {
        return 0;
    }
}
