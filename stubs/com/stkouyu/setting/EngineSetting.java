// Stand-in for the 17kouyu SDK's engine settings singleton.
package com.stkouyu.setting;

import android.content.Context;

import com.stkouyu.listener.OnInitEngineListener;

public class EngineSetting {
    private static EngineSetting instance;
    private String engineType;
    private OnInitEngineListener onInitEngineListener;

    public static synchronized EngineSetting getInstance(Context context) {
        if (instance == null) instance = new EngineSetting();
        return instance;
    }

    public void setUserId(String userId) { }
    public String getEngineType() { return engineType; }
    public void setEngineType(String engineType) { this.engineType = engineType; }
    public void setVADEnabled(boolean vadEnabled) { }
    public void setEnableSaveLogCatToFile(boolean enable) { }
    public OnInitEngineListener getOnInitEngineListener() { return onInitEngineListener; }
    public void setOnInitEngineListener(OnInitEngineListener listener) { this.onInitEngineListener = listener; }
}
