// Stand-in for the native LAME MP3 encoder (libump3lame JNI): hands on to com.lame.SimpleLame, which encodes with jump3r (pure-Java LAME).
package cn.alnora.lame.mp3;

import com.lame.SimpleLame;

public class Mp3Encoder {
    public static void init(int inSampleRate, int outChannel, int outSampleRate, int outBitrate, int quality) {
        SimpleLame.init(inSampleRate, outChannel, outSampleRate, outBitrate, quality);
    }

    public static int encode(short[] bufferLeft, short[] bufferRight, int samples, byte[] mp3buf) {
        return SimpleLame.encode(bufferLeft, bufferRight, samples, mp3buf);
    }

    public static int flush(byte[] mp3buf) {
        return SimpleLame.flush(mp3buf);
    }
}
