// Stand-in for Chivox aiengine's result listener.
package com.chivox.aiengine;

public interface EvalResultListener {
    void onEvalResult(String type, EvalResult result);

    void onBinResult(String type, EvalResult result);

    void onVad(String type, EvalResult result);

    void onSoundIntensity(String type, EvalResult result);

    void onOther(String type, EvalResult result);

    void onError(String tag, EvalResult result);
}
