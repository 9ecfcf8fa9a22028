// Stand-in for the Volcengine speech engine (ASR and TTS), started only with an app id and token: records for "asr" and recognises the stand-in voice in it; speaks "tts" text in that voice (standin/SpeechAudio) on its player.
package com.bytedance.speech.speechengine;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioTrack;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import standin.SpeechAudio;

public class SpeechEngine {
    public interface SpeechListener {
        void onSpeechMessage(int type, byte[] data, int len);
    }

    private final Map<String, Object> options = new HashMap<>();
    private ExecutorService worker;
    private SpeechListener listener;
    private volatile boolean started;
    private volatile boolean paused;
    private SpeechAudio.Capture capture;
    private String reqId;
    private AudioTrack player;

    public long createEngine() {
        worker = Executors.newSingleThreadExecutor();
        return 1;
    }

    public void setContext(Context context) {
    }

    public int initEngine() {
        return worker == null ? -1 : 0;
    }

    public void destroyEngine() {
        stopCapture(false);
        started = false;
        if (worker != null) worker.shutdownNow();
        worker = null;
        if (player != null) player.release();
        player = null;
    }

    public String getVersion() {
        return "standin-1.0";
    }

    public void setListener(SpeechListener l) { listener = l; }
    public void setOptionString(String k, String v) { options.put(k, v); }
    public void setOptionInt(String k, int v) { options.put(k, v); }
    public void setOptionBoolean(String k, boolean v) { options.put(k, v); }
    public void setOptionDouble(String k, double v) { options.put(k, v); }

    private boolean isTts() {
        return "tts".equals(options.get("engine_name"));
    }

    private void post(int type, String data) {
        if (worker == null) return;
        worker.execute(() -> {
            byte[] b = data == null ? null : data.getBytes();
            if (listener != null) listener.onSpeechMessage(type, b, b == null ? 0 : b.length);
        });
    }

    public synchronized int sendDirective(int directive, String data) {
        if (worker == null) return -1;
        switch (directive) {
            case 1000:
                if (String.valueOf(options.get("appid")).matches("null|") || String.valueOf(options.get("token")).matches("Bearer;(null)?")) return -1;
                started = true;
                post(1001, "");
                if (!isTts()) {
                    reqId = UUID.randomUUID().toString();
                    capture = new SpeechAudio.Capture();
                    capture.start(null);
                    post(2301, reqId);
                }
                return 0;
            case 2001:
                stopCapture(false);
                started = false;
                return 0;
            case 1001:
                stopCapture(false);
                started = false;
                post(1002, "");
                return 0;
            case 1100:
                if (!started) return -900;
                byte[] pcm = stopCapture(true);
                try {
                    post(1204, new JSONObject().put("result", new JSONObject().put("text", SpeechAudio.transcribe(pcm)))
                            .put("audio_info", new JSONObject().put("duration", SpeechAudio.durationMs(pcm))).toString());
                } catch (Exception ignored) {
                }
                started = false;
                post(1002, "");
                return 0;
            case 1400:
                if (!started) return -900;
                synthesize();
                return 0;
            case 1500:
                paused = true;
                return 0;
            case 1501:
                paused = false;
                return 0;
            default:
                return -1;
        }
    }

    private byte[] stopCapture(boolean save) {
        if (capture == null) return new byte[0];
        Object dir = options.get("asr_rec_path");
        byte[] pcm = capture.stop(save && dir != null ? new File(dir.toString(), "rec_" + reqId + ".wav") : null);
        capture = null;
        return pcm;
    }

    private void synthesize() {
        String text = String.valueOf(options.get("tts_text")).replaceAll("<[^>]*>", "");
        Object speed = options.get("tts_speed_ratio");
        Object silence = options.get("tts_silence_duration");
        Object rate = options.get("tts_rate");
        double ratio = speed instanceof Double && (Double) speed > 0 ? (Double) speed : 1.0;
        int hz = rate instanceof Integer ? (Integer) rate : SpeechAudio.RATE;
        byte[] voice = SpeechAudio.speak(text, hz, ratio);
        byte[] pcm = new byte[voice.length + (silence instanceof Integer ? (Integer) silence : 0) * hz / 1000 * 2];
        System.arraycopy(voice, 0, pcm, 0, voice.length);
        long duration = pcm.length * 1000L / (hz * 2);
        String id = UUID.randomUUID().toString();
        post(1403, id);
        try {
            post(1412, new JSONArray().put(new JSONObject().put("duration", duration)).toString());
            post(1404, id);
            post(1401, id);
            int half = pcm.length / 4 * 2;
            worker.execute(() -> play(pcm, 0, half, hz));
            post(1407, new JSONObject().put("reqid", id).put("progress", 0.5).toString());
            worker.execute(() -> play(pcm, half, pcm.length, hz));
            post(1402, id);
        } catch (Exception ignored) {
        }
    }

    /** Plays the PCM in real time, on the engine's player when "tts_enable_player" is set, waiting while paused. */
    private void play(byte[] pcm, int from, int to, int hz) {
        if (player == null && Boolean.TRUE.equals(options.get("tts_enable_player"))) {
            Object stream = options.get("audio_stream_type");
            player = new AudioTrack(stream instanceof Integer ? (Integer) stream : 3, hz, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, AudioTrack.getMinBufferSize(hz, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT),
                    AudioTrack.MODE_STREAM);
            player.play();
        }
        int chunk = hz / 50 * 2;
        try {
            for (int at = from; at < to || paused; ) {
                if (!paused) {
                    int n = Math.min(chunk, to - at);
                    if (player != null) player.write(pcm, at, n);
                    at += n;
                }
                Thread.sleep(20);
            }
        } catch (InterruptedException ignored) {
        }
    }
}
