// Stand-in for Tencent TAI's evaluation listener.
package com.tencent.taisdk;

public interface TAIOralEvaluationListener {
    void onEvaluationData(TAIOralEvaluationData data, TAIOralEvaluationRet ret, TAIError error);

    void onEndOfSpeech();

    void onVolumeChanged(int volume);
}
