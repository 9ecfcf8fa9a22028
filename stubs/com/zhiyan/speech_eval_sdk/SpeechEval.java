// Stand-in for the Zhiyan speech evaluation SDK: records locally and scores the audio against the refText of the params.
package com.zhiyan.speech_eval_sdk;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.List;
import java.util.UUID;

import standin.SpeechAudio;

public class SpeechEval {
    public enum InitSettingOnline { OralOnLine }

    public enum LangType { enUS }

    public enum Mode { WORD, SENTENCE, CHAPTER, PHONEME, FREEDOM }

    public interface Listener {
        void engineInitState(String reason, String code);

        void onWsStart(String taskId);

        void onRealtimeResult(String result);

        void onResult(String json, boolean isFinal);

        void onStartRecording();

        void onStopSending();

        void onGetVolume(double volume);

        void onWarning(String reason, String code, String detail);

        void onError(String reason, String code, String detail);

        void onGetAudio(byte[] audio);

        void onSaveAudioFile(String wavUrl);
    }

    /** What createRecorder hands to start: the SDK's own microphone. */
    public static class Recorder {
    }

    private Listener listener;
    private JSONObject params = new JSONObject();
    private String audioSavePath;
    private boolean saveAudio;
    private String userId;
    private Integer scale;
    private SpeechAudio.Capture capture;
    private String taskId;

    private SpeechEval() {
    }

    public static SpeechEval createInstance(Context context) {
        return new SpeechEval();
    }

    public void setListener(Listener l) { listener = l; }
    public void setInitLanguageEn(InitSettingOnline s) { }
    public void setLangType(LangType t) { }
    public void setSampleRate(int rate) { }
    public void setAudioUrl(boolean b) { }
    public void setSaveAudio(boolean b) { saveAudio = b; }
    public void setAudioSavePath(String p) { audioSavePath = p; }
    public void setUserId(String id) { userId = id; }
    public void setScale(Integer s) { scale = s; }
    public void setRatio(float r) { }
    public void setLooseness(int l) { }
    public void setParamsJson(JSONObject json) { params = json; }

    public void init(String appKey, String secret, String device) {
        boolean ok = appKey != null && !appKey.isEmpty() && secret != null && !secret.isEmpty();
        if (listener != null) listener.engineInitState(ok ? "00000" : "appKey and secret are required", ok ? "0" : "10001");
    }

    public Recorder createRecorder() {
        return new Recorder();
    }

    public synchronized void start(Recorder recorder) {
        taskId = UUID.randomUUID().toString();
        capture = new SpeechAudio.Capture();
        final Listener l = listener;
        if (l != null) l.onWsStart(taskId);
        capture.start(v -> {
            if (l != null) l.onGetVolume(v);
        });
        if (l != null) l.onStartRecording();
    }

    public synchronized void stop() {
        if (capture == null) return;
        File file = saveAudio && audioSavePath != null ? new File(audioSavePath) : null;
        byte[] pcm = capture.stop(file);
        capture = null;
        if (listener == null) return;
        listener.onStopSending();
        if (file != null) listener.onSaveAudioFile(file.getAbsolutePath());
        listener.onResult(score(pcm), true);
    }

    public synchronized void cancel() {
        if (capture != null) capture.stop(null);
        capture = null;
    }

    public void destroy() {
        cancel();
    }

    private String score(byte[] pcm) {
        try {
            String text = params.optString("refText");
            List<String> units = SpeechAudio.units(text);
            int[] s = SpeechAudio.partScores(pcm, units.size());
            int overall = SpeechAudio.mean(s);
            if (scale != null) overall = overall * scale / 100;
            JSONArray words = new JSONArray();
            for (int i = 0; i < units.size(); i++) words.put(new JSONObject().put("hypothesis", units.get(i)).put("score", s[i]));
            JSONArray sentences = new JSONArray().put(new JSONObject().put("refText", text).put("score", overall).put("wordInfo", words));
            return new JSONObject().put("taskId", taskId).put("userId", userId).put("waveTime", String.valueOf(SpeechAudio.durationMs(pcm)))
                    .put("overall", overall).put("accuracy", overall).put("integrity", SpeechAudio.integrity(s))
                    .put("fluency", new JSONObject().put("overall", SpeechAudio.fluency(pcm, s)).put("pause", SpeechAudio.pauses(pcm)))
                    .put("rhythm", new JSONObject().put("overall", overall)).put("timestamp", String.valueOf(System.currentTimeMillis()))
                    .put("sentenceInfo", sentences).toString();
        } catch (Exception e) {
            return "{}";
        }
    }
}
