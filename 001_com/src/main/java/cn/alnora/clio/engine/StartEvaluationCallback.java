package cn.alnora.clio.engine;

/**
 * Callback of a started evaluation session.
 */
public interface StartEvaluationCallback {
    void success(String sessionId);

    void onVolumeChanged(int volume);

    void onEvaluationData(String data);

    void error(EngineError error);
}
