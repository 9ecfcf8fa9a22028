// Stand-in for the Aliyun NUI one-sentence recogniser, started only with an app key and token: pulls the app's audio and reports its length and the stand-in voice it recognises in it (standin/SpeechAudio).
package com.alibaba.idst.nui;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.UUID;

import standin.SpeechAudio;

public class NativeNui {
    private INativeNuiCallback callback;
    private volatile boolean running;
    private Thread thread;
    private final ByteArrayOutputStream heard = new ByteArrayOutputStream();
    private String taskId;

    public String GetVersion() {
        return "standin-1.0";
    }

    public int initialize(INativeNuiCallback cb, String params, Constants.LogLevel level, boolean saveWav) {
        try {
            JSONObject init = new JSONObject(params);
            if (init.optString("app_key").isEmpty() || init.optString("token").isEmpty()) return 240002;
        } catch (Exception e) {
            return 240002;
        }
        callback = cb;
        return 0;
    }

    /**
     * The params string is ignored and only whether initialize succeeded decides the result,
     * whereas the SDK applies the given settings.
     */
    public int setParams(String params) {
        return callback == null ? 240011 : 0;
    }

    public synchronized int startDialog(Constants.VadMode mode, String params) {
        if (callback == null) return 240011;
        if (running) return 240007;
        running = true;
        heard.reset();
        taskId = UUID.randomUUID().toString().replace("-", "");
        callback.onNuiAudioStateChanged(Constants.AudioState.STATE_OPEN);
        callback.onNuiEventCallback(Constants.NuiEvent.EVENT_ASR_STARTED, 0, 0, null,
                new AsrResult(null, "{\"header\":{\"task_id\":\"" + taskId + "\"}}"));
        thread = new Thread(() -> {
            byte[] buf = new byte[640];
            while (running) {
                int n = callback.onNuiNeedAudioData(buf, buf.length);
                if (n > 0) {
                    heard.write(buf, 0, n);
                    callback.onNuiAudioRMSChanged(SpeechAudio.volume(buf, 0, n));
                } else {
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "nui-dialog");
        thread.start();
        return 0;
    }

    private void end() throws InterruptedException {
        running = false;
        if (thread != null) thread.join(1000);
        thread = null;
        callback.onNuiAudioStateChanged(Constants.AudioState.STATE_CLOSE);
    }

    /**
     * Builds the final result locally from the buffered audio and delivers it before this call
     * returns, and no partial result is ever sent; the SDK recognises in the cloud and can report
     * intermediate results.
     */
    public synchronized int stopDialog() {
        if (!running) return 0;
        try {
            end();
            byte[] pcm = heard.toByteArray();
            String payload = new JSONObject().put("header", new JSONObject().put("task_id", taskId)).put("payload", new JSONObject()
                    .put("result", SpeechAudio.transcribe(pcm)).put("duration", SpeechAudio.durationMs(pcm))).toString();
            callback.onNuiEventCallback(Constants.NuiEvent.EVENT_ASR_RESULT, 0, 0, null, new AsrResult(payload, payload));
        } catch (Exception e) {
            return 240010;
        }
        return 0;
    }

    public synchronized int cancelDialog() {
        if (!running) return 0;
        try {
            end();
        } catch (InterruptedException e) {
            return 240010;
        }
        return 0;
    }

    public int release() {
        cancelDialog();
        callback = null;
        return 0;
    }
}
