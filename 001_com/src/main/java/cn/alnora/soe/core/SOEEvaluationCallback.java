package cn.alnora.soe.core;

/**
 * Result of an engine call: success with an optional message, or an error.
 */
public interface SOEEvaluationCallback {
    void success(String msg);

    void error(SOEError error);
}
