/*
 * Data for the parameter message: a message type and token id, the audio format, and the request
 * with its signature and extra parameters.
 */
package cn.alnora.clio.engine.entity;

import java.util.Map;

/**
 * The parameter message (msgType 2) describing the audio and the request.
 */
public class WebSocketParam {
    public int msgType;
    public String tokenId;
    public AudioInfo audio;
    public RequestParam request;

    public static class AudioInfo {
        public String audioType;
        public int channel;
        public String sampleRate;
        /**
         * Bytes per sample, held as an int, while sampleRate is kept as a string.
         */
        public int sampleBytes;
    }

    public static class RequestParam {
        public Integer rank;
        public String apiName;
        public String transcript;
        public String userId;
        public String sig;
        public String timestamp;
        public Map<String, Object> extraParam;
    }
}
