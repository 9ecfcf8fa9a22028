// Stand-in for the Volcengine speech engine (ASR and TTS): records for "asr" (no words recognised) and times the text for "tts" (no sound made).
package com.bytedance.speech.speechengine;

import android.content.Context;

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
                long ms = stopCapture(true);
                post(1204, "{\"result\":{\"text\":\"\"},\"audio_info\":{\"duration\":" + ms + "}}");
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

    private long stopCapture(boolean save) {
        if (capture == null) return 0;
        Object dir = options.get("asr_rec_path");
        byte[] pcm = capture.stop(save && dir != null ? new File(dir.toString(), "rec_" + reqId + ".wav") : null);
        capture = null;
        return SpeechAudio.durationMs(pcm);
    }

    private void synthesize() {
        String text = String.valueOf(options.get("tts_text")).replaceAll("<[^>]*>", "");
        Object speed = options.get("tts_speed_ratio");
        Object silence = options.get("tts_silence_duration");
        double ratio = speed instanceof Double && (Double) speed > 0 ? (Double) speed : 1.0;
        long duration = (long) (text.codePointCount(0, text.length()) * 150 / ratio) + (silence instanceof Integer ? (Integer) silence : 0);
        String id = UUID.randomUUID().toString();
        post(1403, id);
        try {
            post(1412, new JSONArray().put(new JSONObject().put("duration", duration)).toString());
            post(1404, id);
            post(1401, id);
            worker.execute(() -> play(duration / 2));
            post(1407, new JSONObject().put("reqid", id).put("progress", 0.5).toString());
            worker.execute(() -> play(duration - duration / 2));
            post(1402, id);
        } catch (Exception ignored) {
        }
    }

    private void play(long ms) {
        try {
            for (long t = 0; t < ms || paused; t += 20) Thread.sleep(20);
        } catch (InterruptedException ignored) {
        }
    }
}
