// Stand-in for the 17kouyu SDK's LogCat: the vendor uploads its log; here the request is logged locally.
package com.stkouyu.util;

import android.content.Context;
import android.util.Log;

public final class LogCat {
    private LogCat() {
    }

    public static void pushLogManually(Context context) {
        Log.i("SkEgn", "log push requested by " + context.getPackageName());
    }
}
