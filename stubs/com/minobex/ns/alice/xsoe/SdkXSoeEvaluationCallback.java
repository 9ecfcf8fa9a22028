// Stand-in for the WY publisher's point-reading SDK (com.minobex), which no registry serves.
package com.minobex.ns.alice.xsoe;

import cn.alnora.soe.core.SOEEvaluationResult;

public interface SdkXSoeEvaluationCallback {
    void onVolumeChanged(int volLevel);

    void success(String input);

    void error(SdkXSoeError error);

    void onEvaluationData(SOEEvaluationResult data);

    void onEvaluationData(String data);
}
