/*
 * Helpers that move a block of work onto another thread. ioThread and background hand it to two
 * ExecutorFactory executors and swallow any Exception by printing its stack trace. uiThread and
 * uiThreadDelay target the main Looper through MainExecutor.mainHandler.
 */
package com.valletix.utils

import com.valletix.utilkit.utils.MainExecutor
import com.valletix.utilkit.utils.ExecutorFactory
import android.os.Looper

fun ioThread(f: () -> Unit) {
    ExecutorFactory.dbWritableExecutor.execute {
        try {
            f()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

fun ioThread(runnable: Runnable) {
    ExecutorFactory.dbWritableExecutor.execute {
        try {
            runnable.run()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

fun uiThread(f: () -> Unit) {
    // When the caller is already on the main thread, the block runs inline and finishes before
    // this returns. Otherwise it is posted and runs later.
    if (isMainThread()) f() else MainExecutor.mainHandler.post { f() }
}

fun uiThreadDelay(delay: Long, f: () -> Unit) {
    // A delay of zero or less goes through uiThread, so it can run synchronously.
    if (delay <= 0) uiThread(f)
    else
        MainExecutor.mainHandler.postDelayed({ f() }, delay)
}

fun uiThread(runnable: Runnable) {
    if (isMainThread())
        runnable.run()
    else
        MainExecutor.mainHandler.post(runnable)
}

fun background(f: () -> Unit) {
    ExecutorFactory.backgroundExecutor.execute {
        try {
            f()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

fun isMainThread(): Boolean {
    return Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId()
}
