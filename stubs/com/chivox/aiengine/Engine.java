// Stand-in for the Chivox aiengine evaluation engine: records locally and scores the audio against the request's refText.
package com.chivox.aiengine;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.List;
import java.util.UUID;

import standin.SpeechAudio;

public class Engine {
    public interface CreateCallback {
        void onSuccess(Engine engine);

        void onFail(RetValue ret);
    }

    private SpeechAudio.Capture capture;
    private JSONObject param;
    private File saveFile;
    private EvalResultListener listener;
    private String sessionId;

    public static void create(Context context, JSONObject cfg, CreateCallback callback) {
        if (cfg.optString("appKey").isEmpty() || cfg.optString("secretKey").isEmpty()) {
            callback.onFail(new RetValue(60001, "appKey and secretKey are required"));
        } else {
            callback.onSuccess(new Engine());
        }
    }

    public synchronized RetValue start(Context context, AudioSrc src, StringBuilder id, JSONObject param, EvalResultListener l) {
        if (capture != null) return new RetValue(60010, "engine busy");
        this.param = param;
        this.listener = l;
        this.saveFile = src instanceof AudioSrc.InnerRecorder ? ((AudioSrc.InnerRecorder) src).recordParam.saveFile : null;
        sessionId = UUID.randomUUID().toString().replace("-", "");
        id.append(sessionId);
        capture = new SpeechAudio.Capture();
        capture.start(v -> l.onSoundIntensity("sound", new EvalResult("{\"sound_intensity\":" + v + "}", false)));
        return new RetValue(0, "");
    }

    public synchronized RetValue stop() {
        if (capture == null) return new RetValue(60011, "not started");
        byte[] pcm = capture.stop(saveFile);
        capture = null;
        // The result reaches the listener synchronously inside stop(), on the caller's thread. The
        // Chivox SDK delivers it later, from its own thread.
        listener.onEvalResult("result", new EvalResult(score(pcm), true));
        return new RetValue(0, "");
    }

    public synchronized RetValue cancel() {
        if (capture != null) capture.stop(null);
        capture = null;
        return new RetValue(0, "");
    }

    public void destroy() {
        cancel();
    }

    private String score(byte[] pcm) {
        try {
            JSONObject request = param.optJSONObject("request");
            String text = request == null ? "" : request.optString("refText");
            List<String> units = SpeechAudio.units(text.replaceAll("\\(p:.*\\)$", ""));
            int[] s = SpeechAudio.partScores(pcm, units.size());
            int overall = SpeechAudio.mean(s);
            JSONArray details = new JSONArray();
            for (int i = 0; i < units.size(); i++) details.put(new JSONObject().put("char", units.get(i)).put("score", s[i]));
            JSONObject result = new JSONObject().put("overall", overall).put("pron", overall)
                    .put("integrity", SpeechAudio.integrity(s))
                    .put("fluency", new JSONObject().put("overall", SpeechAudio.fluency(pcm, s)).put("pause", SpeechAudio.pauses(pcm)))
                    .put("rhythm", new JSONObject().put("overall", overall))
                    .put("wavetime", SpeechAudio.durationMs(pcm)).put("details", details);
            JSONObject app = new JSONObject().put("timestamp", String.valueOf(System.currentTimeMillis()));
            return new JSONObject().put("recordId", sessionId).put("eof", 1).put("result", result)
                    .put("params", new JSONObject().put("app", app).put("request", request)).toString();
        } catch (Exception e) {
            // A scoring failure still arrives as a final onEvalResult carrying "{}", never through
            // onError as the SDK would report it.
            return "{}";
        }
    }
}
