// Stand-in for the WY publisher's point-reading SDK (com.minobex), which no registry serves.
package com.minobex.ns.ui.study.core.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

public class ThreadUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface UITask {
        void doOnUI() throws IOException;
    }

    public static void doOnUIThread(UITask task) {
        MAIN.post(() -> {
            try {
                task.doOnUI();
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
    }
}
