// Stand-in for com.chuanglan.shanyan_sdk.listener.InitListener (Shanyan one-key login, not served).
package com.chuanglan.shanyan_sdk.listener;

public interface InitListener {
    void getInitStatus(int code, String result);
}
