package cn.alnora.soe.core;

/**
 * Callback of a started evaluation: volume while recording, then the evaluated data.
 */
public interface SOEStartEvaluationCallback extends SOEEvaluationCallback {
    void onVolumeChanged(int volume);

    void onEvaluationData(SOEEvaluationResult result);
}
