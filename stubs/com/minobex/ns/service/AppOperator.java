// Stand-in for the WY publisher's point-reading SDK (com.minobex), which no registry serves.
package com.minobex.ns.service;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppOperator {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void runOnThread(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
