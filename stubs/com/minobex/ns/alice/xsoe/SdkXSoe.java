// Stand-in for the WY publisher's point-reading SDK (com.minobex), which no registry serves.
package com.minobex.ns.alice.xsoe;

import android.app.Activity;

import cn.alnora.soe.app.SOEComponent;
import cn.alnora.soe.core.SOEError;
import cn.alnora.soe.core.SOEEvaluationResult;
import cn.alnora.soe.core.SOEStartEvaluationCallback;
import cn.alnora.soe.entity.SOEComponentEvaluationParam;

import com.alibaba.fastjson.JSON;

public class SdkXSoe {
    private static final SdkXSoe INSTANCE = new SdkXSoe();
    private SdkXSoeUserInfo userInfo;

    public static SdkXSoe getInstance() { return INSTANCE; }

    public void updateUserInfo(SdkXSoeUserInfo userInfo) { this.userInfo = userInfo; }

    /** Hands the evaluation to the SOE component; without an initialised component the callback gets an error. */
    public void start(Activity activity, SdkXEvaluationParam param, SdkXSoeEvaluationCallback callback) {
        SOEComponent component = SOEComponent.getInstance();
        if (component == null) {
            callback.error(new SdkXSoeError(-1, "SOE component not initialised"));
            return;
        }
        SOEComponentEvaluationParam p = new SOEComponentEvaluationParam();
        p.refText = param.text;
        p.rank = param.scale;
        p.lang = param.mode;
        p.quesType = param.type;
        p.offlineAudioUrl = param.audioUrl;
        p.userId = userInfo == null ? null : userInfo.getUserId();
        component.start(activity, p, new SOEStartEvaluationCallback() {
            @Override
            public void onVolumeChanged(int volume) { callback.onVolumeChanged(volume); }

            @Override
            public void onEvaluationData(SOEEvaluationResult result) {
                callback.onEvaluationData(result);
                callback.onEvaluationData(result == null ? null : JSON.toJSONString(result));
            }

            @Override
            public void success(String msg) { callback.success(msg); }

            @Override
            public void error(SOEError error) { callback.error(new SdkXSoeError(error.code, error.desc)); }
        });
    }

    public void stop() {
        SOEComponent component = SOEComponent.getInstance();
        if (component != null) component.stop(null);
    }
}
