package cn.alnora.clio.engine;

/**
 * Result of a stop or cancel call.
 */
public interface EvaluationCallback {
    void success(String data);

    void error(EngineError error);
}
