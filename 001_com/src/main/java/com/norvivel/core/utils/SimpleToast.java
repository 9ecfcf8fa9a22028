/*
 * Shows short toasts from any thread by posting them to a Handler on the main looper. With no
 * context given, it uses the context stored in BaseAppContext.
 */
package com.norvivel.core.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.norvivel.core.BaseAppContext;

public class SimpleToast {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void show(String message) {
        show(BaseAppContext.getInstance()._context, message);
    }

    public static void show(Context context, int resId) {
        show(context, context.getString(resId));
    }

    private static void show(Context context, String message) {
        // The toast is built with the application context of the given context, not the context
        // itself.
        MAIN.post(() -> Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show());
    }
}
