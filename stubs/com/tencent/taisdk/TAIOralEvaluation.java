// Stand-in for Tencent TAI oral evaluation: records locally and scores the audio against refText.
package com.tencent.taisdk;

import java.util.ArrayList;
import java.util.List;

import standin.SpeechAudio;

public class TAIOralEvaluation {
    private TAIOralEvaluationListener listener;
    private TAIOralEvaluationParam param;
    private SpeechAudio.Capture capture;

    public void setListener(TAIOralEvaluationListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored in this stub, so fragment and VAD settings have no effect and onEndOfSpeech is never
     * called; the real SDK applies them to its recorder.
     */
    public void setRecorderParam(TAIRecorderParam param) {
    }

    public synchronized boolean isRecording() {
        return capture != null;
    }

    public synchronized void startRecordAndEvaluation(TAIOralEvaluationParam p, TAIOralEvaluationCallback cb) {
        if (p.secretId == null || p.secretId.isEmpty() || p.secretKey == null || p.secretKey.isEmpty()) {
            cb.onResult(new TAIError(1, "secretId and secretKey are required"));
            return;
        }
        param = p;
        capture = new SpeechAudio.Capture();
        final TAIOralEvaluationListener l = listener;
        capture.start(v -> {
            if (l != null) l.onVolumeChanged(v);
        });
        cb.onResult(new TAIError(0, "ok"));
    }

    public synchronized void stopRecordAndEvaluation(TAIOralEvaluationCallback cb) {
        if (capture == null) {
            cb.onResult(new TAIError(0, "ok"));
            return;
        }
        byte[] pcm = capture.stop(null);
        capture = null;
        cb.onResult(new TAIError(0, "ok"));
        if (listener == null) return;
        TAIOralEvaluationData data = new TAIOralEvaluationData();
        data.audio = pcm;
        data.bEnd = true;
        listener.onEvaluationData(data, score(pcm), new TAIError(0, "ok"));
    }

    private TAIOralEvaluationRet score(byte[] pcm) {
        List<String> units = SpeechAudio.units(param.refText);
        int[] s = SpeechAudio.partScores(pcm, units.size());
        long dur = SpeechAudio.durationMs(pcm);
        TAIOralEvaluationRet ret = new TAIOralEvaluationRet();
        ret.sessionId = param.sessionId;
        ret.audioUrl = "";
        ret.pronAccuracy = SpeechAudio.mean(s);
        ret.pronFluency = SpeechAudio.fluency(pcm, s) / 100.0;
        ret.pronCompletion = SpeechAudio.integrity(s) / 100.0;
        ret.suggestedScore = ret.pronAccuracy * ret.pronCompletion;
        ret.words = new ArrayList<>();
        for (int i = 0; i < units.size(); i++) {
            TAIOralEvaluationWord w = new TAIOralEvaluationWord();
            w.word = units.get(i);
            w.beginTime = (int) (dur * i / units.size());
            w.endTime = (int) (dur * (i + 1) / units.size());
            w.matchTag = s[i] > 0 ? 0 : 2;
            w.pronAccuracy = s[i];
            w.pronFluency = s[i] / 100.0;
            w.phoneInfos = new ArrayList<>();
            ret.words.add(w);
        }
        return ret;
    }
}
