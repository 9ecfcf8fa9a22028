package com.minobex.ns.alice.xsoe;

import cn.alnora.soe.core.SOEEvaluationResult;

/** Part of the WY point-reading engine that the tree lacks: written from its callers. */
public interface SdkXSoeEvaluationCallback {
    void onVolumeChanged(int volLevel);

    void success(String input);

    void error(SdkXSoeError error);

    void onEvaluationData(SOEEvaluationResult data);

    void onEvaluationData(String data);
}
