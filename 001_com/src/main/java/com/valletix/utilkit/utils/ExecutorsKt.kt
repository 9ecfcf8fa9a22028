/*
 * Runs blocks either on shared executors or on the main thread. ioThread and background hand work
 * to ExecutorFactory pools and print any Exception instead of letting it propagate. uiThread runs
 * the block inline when the caller is already on the main looper's thread, and otherwise posts it
 * to MainExecutor.mainHandler.
 */
package com.valletix.utilkit.utils

import android.os.Looper

/**
 * 子线程中回调
 */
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

/**
 *ui线程执行
 */
fun uiThread(f: () -> Unit) {
    if (isMainThread()) {
        f()
    } else {
        MainExecutor.mainHandler.post {
            f()
        }
    }
}

fun uiThreadDelay(delay:Long, f: () -> Unit) {
    // A delay of zero or less goes through uiThread, so the block may run synchronously on the
    // main thread; a positive delay is always posted.
    if (delay<=0) uiThread(f)
    else MainExecutor.mainHandler.postDelayed({
        f()
    }, delay)
}

fun uiThread(runnable: Runnable) {
    if (isMainThread()) {
        runnable.run()
    } else {
        MainExecutor.mainHandler.post(runnable)
    }
}

/**
 *后台执行
 */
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
    return Looper.getMainLooper().thread.id == Thread.currentThread().id
}
