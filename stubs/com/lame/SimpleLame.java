// Stand-in for the LAME MP3 encoder wrapper (native): keeps the settings; nothing is encoded.
package com.lame;

public class SimpleLame {
    static int inSampleRate;
    static int outChannels;
    static int outSampleRate;
    static int outBitrate;
    static int quality;

    public static void init(int inSampleRate, int outChannel, int outSampleRate, int outBitrate, int quality) {
        SimpleLame.inSampleRate = inSampleRate;
        SimpleLame.outChannels = outChannel;
        SimpleLame.outSampleRate = outSampleRate;
        SimpleLame.outBitrate = outBitrate;
        SimpleLame.quality = quality;
    }
}
