package cn.alnora.record.util;

/**
 * AAC encoding with the platform codec; encoded chunks go to the listener.
 */
public class AACEncoderForAndroid {
    public interface EncoderListener {
        void encodeData(byte[] data);
    }
}
