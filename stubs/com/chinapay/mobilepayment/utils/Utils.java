// Stand-in for com.chinapay.mobilepayment.utils.Utils (ChinaPay/UnionPay SDK, not served): the payment app is not installed and nothing is paid.
package com.chinapay.mobilepayment.utils;

import android.content.Context;

import com.unionpay.UPQuerySEPayInfoCallback;

public final class Utils {
    private static String packageName;

    private Utils() {}

    public static void setPackageName(String name) {
        packageName = name;
    }

    public static boolean checkInstalled(Context context) {
        return false;
    }

    public static ResultInfo getResultInfo() {
        return null;
    }

    public static void getSEPayinfo(Context context, UPQuerySEPayInfoCallback callback) {
        callback.onError(null, null, "-1", "payment app " + packageName + " not installed");
    }

    public static class ResultInfo {
        public String respCode;
        public String respMsg;
        public String orderInfo;
    }
}
