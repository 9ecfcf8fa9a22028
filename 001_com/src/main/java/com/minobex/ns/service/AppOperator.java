package com.minobex.ns.service;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Part of the WY point-reading engine that the tree lacks: written from its callers. */
public class AppOperator {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void runOnThread(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
