// Stand-in for com.chuanglan.shanyan_sdk.OneKeyLoginManager (Shanyan one-key login, not served): one-key login is not available.
package com.chuanglan.shanyan_sdk;

import android.content.Context;

import com.chuanglan.shanyan_sdk.listener.AuthListener;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;

public final class OneKeyLoginManager {
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();
    private static final int CODE_UNAVAILABLE = 1023;
    private static final String UNAVAILABLE = "{\"innerCode\":-1,\"innerDesc\":\"one-key login not available\"}";

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * Both setters here ignore their argument, unlike the Shanyan SDK, which turns on debug
     * logging and sets the pre-login timeout.
     */
    public void setDebug(boolean debug) {}

    public void setTimeOutForPreLogin(int seconds) {}

    public void init(Context context, String appId, InitListener listener) {
        listener.getInitStatus(CODE_UNAVAILABLE, UNAVAILABLE);
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        listener.getPhoneInfoStatus(CODE_UNAVAILABLE, UNAVAILABLE);
    }

    public void unregisterGetPhoneInfoListener() {}

    public void loginAuth(AuthListener listener) {
        listener.getAuthCode(CODE_UNAVAILABLE, UNAVAILABLE);
    }
}
