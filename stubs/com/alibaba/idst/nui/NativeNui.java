// Stand-in for the Aliyun NUI one-sentence recogniser: pulls the app's audio and reports its length; it recognises no words.
package com.alibaba.idst.nui;

import org.json.JSONObject;

import java.util.UUID;

import standin.SpeechAudio;

public class NativeNui {
    private INativeNuiCallback callback;
    private volatile boolean running;
    private Thread thread;
    private long bytes;
    private String taskId;

    public String GetVersion() {
        return "standin-1.0";
    }

    public int initialize(INativeNuiCallback cb, String params, Constants.LogLevel level, boolean saveWav) {
        try {
            if (new JSONObject(params).optString("app_key").isEmpty()) return 240002;
        } catch (Exception e) {
            return 240002;
        }
        callback = cb;
        return 0;
    }

    public int setParams(String params) {
        return callback == null ? 240011 : 0;
    }

    public synchronized int startDialog(Constants.VadMode mode, String params) {
        if (callback == null) return 240011;
        if (running) return 240007;
        running = true;
        bytes = 0;
        taskId = UUID.randomUUID().toString().replace("-", "");
        callback.onNuiAudioStateChanged(Constants.AudioState.STATE_OPEN);
        callback.onNuiEventCallback(Constants.NuiEvent.EVENT_ASR_STARTED, 0, 0, null,
                new AsrResult(null, "{\"header\":{\"task_id\":\"" + taskId + "\"}}"));
        thread = new Thread(() -> {
            byte[] buf = new byte[640];
            while (running) {
                int n = callback.onNuiNeedAudioData(buf, buf.length);
                if (n > 0) {
                    bytes += n;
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

    public synchronized int stopDialog() {
        if (!running) return 0;
        try {
            end();
            String payload = "{\"header\":{\"task_id\":\"" + taskId + "\"},\"payload\":{\"result\":\"\",\"duration\":"
                    + bytes * 1000 / (SpeechAudio.RATE * 2) + "}}";
            callback.onNuiEventCallback(Constants.NuiEvent.EVENT_ASR_RESULT, 0, 0, null, new AsrResult(payload, payload));
        } catch (InterruptedException e) {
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
