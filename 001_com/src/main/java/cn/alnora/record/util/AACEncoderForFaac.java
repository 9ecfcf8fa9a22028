/*
 * Encodes PCM chunks to AAC-LC with the platform encoder and returns each encoded frame prefixed
 * with a 7-byte ADTS header, so the output can be appended straight to a file. The constructor
 * configures and starts the codec, encode is called repeatedly with chunks, and close stops and
 * releases it. If setup fails the codec stays null, and encode then returns an empty array instead
 * of throwing.
 */
package cn.alnora.record.util;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/**
 * AAC encoder over the platform's MediaCodec: PCM in, ADTS frames out.
 */
public class AACEncoderForFaac {
    private MediaCodec codec;
    private final int sampleRate;
    private final int channels;

    public AACEncoderForFaac(int sampleRate, int channels, int bitRate, int quality) {
        this.sampleRate = sampleRate;
        this.channels = channels;
        try {
            MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, channels);
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
            codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
        } catch (Exception e) {
            e.printStackTrace();
            if (codec != null) {
                codec.release();
            }
            codec = null;
        }
    }

    public byte[] encode(byte[] pcm, int length) {
        if (codec == null) {
            return new byte[0];
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int offset = 0;
        do {
            // The 10 ms wait may yield no input buffer; offset then stays put and the loop tries
            // again.
            int in = codec.dequeueInputBuffer(10000);
            if (in >= 0) {
                ByteBuffer buffer = codec.getInputBuffer(in);
                buffer.clear();
                // A chunk larger than one input buffer is split across passes; for example 4096
                // bytes into 2048-byte buffers takes two.
                int n = Math.min(length - offset, buffer.remaining());
                buffer.put(pcm, offset, n);
                codec.queueInputBuffer(in, 0, n, System.nanoTime() / 1000, 0);
                offset += n;
            }
            int index;
            // Output is drained without waiting, so frames for this input may only come out on a
            // later call.
            while ((index = codec.dequeueOutputBuffer(info, 0)) >= 0) {
                // Codec-config buffers carry no audio and are dropped, since each ADTS header
                // carries the stream settings.
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0) {
                    ByteBuffer outBuffer = codec.getOutputBuffer(index);
                    // The frame length counts the header too: a 364-byte payload gives a 371-byte
                    // frame.
                    byte[] frame = new byte[info.size + 7];
                    adts(frame, frame.length);
                    outBuffer.position(info.offset);
                    outBuffer.get(frame, 7, info.size);
                    out.write(frame, 0, frame.length);
                }
                codec.releaseOutputBuffer(index, false);
            }
        } while (offset < length);
        return out.toByteArray();
    }

    private void adts(byte[] packet, int length) {
        int[] rates = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};
        // Falls back to index 8 (16000 Hz) when the sample rate is not in the table; 44100 maps to
        // 4.
        int freq = 8;
        for (int i = 0; i < rates.length; i++) {
            if (rates[i] == sampleRate) {
                freq = i;
            }
        }
        packet[0] = (byte) 0xFF;
        packet[1] = (byte) 0xF9;
        // Profile, rate index and the top channel bit share byte 2; the low two channel bits go
        // into byte 3.
        packet[2] = (byte) (((2 - 1) << 6) + (freq << 2) + (channels >> 2));
        // The 13-bit frame length is split over bytes 3 to 5; for 371 that gives 0 here, 46 in
        // byte 4 and 96 plus the fill bits in byte 5.
        packet[3] = (byte) (((channels & 3) << 6) + (length >> 11));
        packet[4] = (byte) ((length & 0x7FF) >> 3);
        packet[5] = (byte) (((length & 7) << 5) + 0x1F);
        packet[6] = (byte) 0xFC;
    }

    public void close() {
        if (codec != null) {
            try {
                codec.stop();
                codec.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Nulling the codec makes later encode calls return an empty array.
            codec = null;
        }
    }
}
