package com.minobex.ns.ui.study.ui.wight;

public interface NewAiVideoCallBack {
    void setAiScript(String scriptJson);

    void onVideoBackPress();

    void onProgress(int currentElement, long time, long duration);
}
