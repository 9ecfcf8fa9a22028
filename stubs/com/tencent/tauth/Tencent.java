// Stand-in for com.tencent.tauth.Tencent (QQ open SDK, not served): QQ is not there, so every share reports an error.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context, String authorities) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        notInstalled("shareToQQ", listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        notInstalled("shareToQzone", listener);
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        notInstalled("publishToQzone", listener);
    }

    /**
     * Always false, and the listener is never called; the real QQ SDK hands the share result to
     * the listener here.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    private void notInstalled(String action, IUiListener listener) {
        if (listener != null) listener.onError(new UiError(-6, "QQ is not installed", action + " " + appId));
    }
}
