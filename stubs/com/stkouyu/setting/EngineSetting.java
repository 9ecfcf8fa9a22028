// Stand-in for the 17kouyu SDK's engine settings singleton.
package com.stkouyu.setting;

import android.content.Context;

import com.stkouyu.listener.OnInitEngineListener;

public class EngineSetting {
    private static EngineSetting instance;
    private String userId;
    private String engineType;
    private boolean vadEnabled;
    private boolean saveLogCatToFile;
    private OnInitEngineListener onInitEngineListener;

    public static synchronized EngineSetting getInstance(Context context) {
        if (instance == null) instance = new EngineSetting();
        return instance;
    }

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getEngineType() { return engineType; }
    public void setEngineType(String engineType) { this.engineType = engineType; }
    public boolean isVADEnabled() { return vadEnabled; }
    public void setVADEnabled(boolean vadEnabled) { this.vadEnabled = vadEnabled; }
    public void setEnableSaveLogCatToFile(boolean enable) { this.saveLogCatToFile = enable; }
    public OnInitEngineListener getOnInitEngineListener() { return onInitEngineListener; }
    public void setOnInitEngineListener(OnInitEngineListener listener) { this.onInitEngineListener = listener; }
}
