package com.minobex.ns.ui.study.core.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

/** Part of the WY point-reading engine that the tree lacks: written from its callers. */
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
