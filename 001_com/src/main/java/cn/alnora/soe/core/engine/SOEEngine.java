/*
 * Lifecycle of an engine: initialize it, start an evaluation with params, end it by stop or
 * cancel, then destroy it; parseResult turns the raw result text into a result object and can
 * throw on malformed JSON.
 */
package cn.alnora.soe.core.engine;

import org.json.JSONException;

import cn.alnora.soe.core.SOEEvaluationCallback;
import cn.alnora.soe.core.SOEEvaluationParam;
import cn.alnora.soe.core.SOEEvaluationResult;
import cn.alnora.soe.core.SOEStartEvaluationCallback;

/**
 * One evaluation engine, registered with SOEEngineManager under its type.
 */
public interface SOEEngine {
    String getName();

    int getType();

    void initialize();

    void start(SOEEvaluationParam param, SOEStartEvaluationCallback callback);

    void stop(SOEEvaluationCallback callback);

    void cancel(SOEEvaluationCallback callback);

    String getRecordDir();

    void destroy();

    SOEEvaluationResult parseResult(SOEEvaluationParam param, String result) throws JSONException;
}
