// Stand-in for the WY publisher's point-reading SDK (com.minobex), which no registry serves.
package com.minobex.ns.ui.study.ui.wight;

public interface NewAiVideoCallBack {
    void setAiScript(String scriptJson);

    void onVideoBackPress();

    void onProgress(int currentElement, long time, long duration);
}
