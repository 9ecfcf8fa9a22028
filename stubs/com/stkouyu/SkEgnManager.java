// Stand-in for the 17kouyu (SkEgn) speech evaluation engine: records locally and scores the audio against the reference text.
package com.stkouyu;

import android.content.Context;

import com.stkouyu.listener.OnInitEngineListener;
import com.stkouyu.listener.OnRecordListener;
import com.stkouyu.listener.OnRecorderListener;
import com.stkouyu.setting.EngineSetting;
import com.stkouyu.setting.RecordSetting;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.List;
import java.util.UUID;

import standin.SpeechAudio;

public class SkEgnManager {
    private static SkEgnManager instance;
    private OnRecorderListener recorderListener;
    private OnRecordListener recordListener;
    private OnRecorderListener currentRecorderListener;
    private RecordSetting current;
    private SpeechAudio.Capture capture;
    private long startTime;
    private String currentEngineType;
    private String lastRecordPath;

    public static synchronized SkEgnManager getInstance(Context context) {
        if (instance == null) instance = new SkEgnManager();
        return instance;
    }

    public String getCurrentEngineType() {
        return currentEngineType;
    }

    public String getLastRecordPath() {
        return lastRecordPath;
    }

    public void setOnRecorderListener(OnRecorderListener listener) {
        this.recorderListener = listener;
    }

    public void initEngine(String appKey, String secretKey, String userId, EngineSetting setting) {
        OnInitEngineListener l = setting.getOnInitEngineListener();
        if (userId != null) setting.setUserId(userId);
        if (l != null) l.onStartInitEngine();
        if (appKey == null || appKey.isEmpty() || secretKey == null || secretKey.isEmpty()) {
            if (l != null) l.onInitEngineFailed("appKey and secretKey are required");
            return;
        }
        currentEngineType = setting.getEngineType() == null ? "cloud" : setting.getEngineType();
        if (l != null) l.onInitEngineSuccess();
    }

    public void startRecord(RecordSetting setting, OnRecordListener listener) {
        begin(setting, listener, null);
    }

    public void startRecord(RecordSetting setting, OnRecorderListener listener) {
        begin(setting, null, listener);
    }

    private synchronized void begin(RecordSetting setting, OnRecordListener rl, OnRecorderListener rrl) {
        if (capture != null && capture.isRunning()) capture.stop(null);
        current = setting;
        recordListener = rl;
        currentRecorderListener = rrl != null ? rrl : recorderListener;
        startTime = System.currentTimeMillis();
        capture = new SpeechAudio.Capture();
        final OnRecorderListener cl = currentRecorderListener;
        if (cl != null) cl.onStart();
        if (rl != null) rl.onRecordStart();
        capture.start(v -> {
            int ms = (int) (System.currentTimeMillis() - startTime);
            if (rl != null) rl.onRecording(ms, v);
            if (cl != null) cl.onRecording(ms, v);
        });
    }

    public synchronized void stopRecord() {
        if (capture == null) return;
        File file = recordFile(current);
        byte[] pcm = capture.stop(file);
        capture = null;
        if (file != null) lastRecordPath = file.getAbsolutePath();
        if (currentRecorderListener != null) currentRecorderListener.onRecordEnd();
        deliver(current, pcm, recordListener, currentRecorderListener);
    }

    public synchronized void existsAudioTrans(RecordSetting setting, OnRecorderListener listener) {
        File file = recordFile(setting);
        final byte[] pcm = file != null ? SpeechAudio.readPcm(file) : new byte[0];
        if (file != null) lastRecordPath = file.getAbsolutePath();
        new Thread(() -> deliver(setting, pcm, null, listener)).start();
    }

    public synchronized void cancel() {
        if (capture != null) capture.stop(null);
        capture = null;
    }

    public synchronized void recycle() {
        cancel();
        currentEngineType = null;
    }

    private static File recordFile(RecordSetting s) {
        if (s == null || s.getRecordName() == null) return null;
        String dir = s.getRecordFilePath();
        return dir == null ? new File(s.getRecordName()) : new File(dir, s.getRecordName());
    }

    private void deliver(RecordSetting s, byte[] pcm, OnRecordListener rl, OnRecorderListener rrl) {
        String result = score(s, pcm).toString();
        if (rl != null) rl.onRecordEnd(result);
        if (rrl != null) rrl.onScore(result);
    }

    private JSONObject score(RecordSetting s, byte[] pcm) {
        JSONObject jo = new JSONObject();
        try {
            String text = s == null ? "" : s.getRefText();
            if (text == null && s != null) text = (String) s.params.get("refPinyin");
            List<String> units = SpeechAudio.units(text);
            int[] scores = SpeechAudio.partScores(pcm, units.size());
            int overall = SpeechAudio.mean(scores);
            int fluency = SpeechAudio.fluency(pcm, scores);
            JSONArray words = new JSONArray();
            for (int i = 0; i < units.size(); i++) {
                JSONObject sc = new JSONObject().put("overall", scores[i]).put("pronunciation", scores[i])
                        .put("overall_pron", scores[i]).put("tone", scores[i]).put("prominence", scores[i]);
                words.put(new JSONObject().put("word", units.get(i)).put("charType", 0).put("scores", sc));
            }
            JSONObject result = new JSONObject().put("overall", overall).put("pronunciation", overall)
                    .put("accuracy", overall).put("integrity", SpeechAudio.integrity(scores)).put("fluency", fluency)
                    .put("rhythm", (overall + fluency) / 2).put("tone", overall).put("pause_count", SpeechAudio.pauses(pcm))
                    .put("duration", String.valueOf(SpeechAudio.durationMs(pcm) / 1000.0)).put("words", words);
            jo.put("recordId", UUID.randomUUID().toString()).put("refText", text).put("eof", 1).put("result", result);
            if (s != null) jo.put("params", new JSONObject().put("request", new JSONObject(s.params).put("coreType", s.getCoreType())));
        } catch (Exception ignored) {
        }
        return jo;
    }
}
