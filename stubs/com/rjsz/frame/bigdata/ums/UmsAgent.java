// Stand-in for the RJ big-data UMS SDK's UmsAgent (private vendor analytics SDK): logs events locally, sends nothing.
package com.rjsz.frame.bigdata.ums;

import android.content.Context;
import android.util.Log;

public final class UmsAgent {
    private static final String TAG = "UmsAgent";
    private static String appKey;
    private static String productId;
    private static String userId;

    private UmsAgent() {
    }

    public static void init(Context context, String key, boolean debug) {
        appKey = key;
    }

    public static void setProductID(String id) {
        productId = id;
    }

    public static void setUserID(String id) {
        userId = id;
    }

    public static void onParamEventSyn(ActionParam param) {
        Log.d(TAG, "app=" + appKey + " product=" + productId + " user=" + userId + " " + param);
    }
}
