// Stand-in for com.chuanglan.shanyan_sdk.listener.AuthListener (Shanyan one-key login, not served).
package com.chuanglan.shanyan_sdk.listener;

public interface AuthListener {
    void getAuthCode(int code, String result);
}
