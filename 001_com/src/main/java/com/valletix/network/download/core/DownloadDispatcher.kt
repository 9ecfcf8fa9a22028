package com.valletix.network.download.core

import java.util.concurrent.ExecutorService
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * Single shared dispatcher; its pool is created on first use and then reused for every task.
 */
object DownloadDispatcher {
    /**
     * Sets the amount of time an idle thread waits before terminating
     */
    private const val KEEP_ALIVE_SECONDS = 30L

    /**
     * 懒加载的下载线程池
     */
    private var executorServiceOrNull: ExecutorService? = null

    /**
     * Gets the number of available cores
     * (not always the same as the maximum number of cores)
     */
    private val CPU_COUNT = Runtime.getRuntime().availableProcessors()

    /**
     * Sets the core threadpool size to twice the number of cores
     */
    private val CORE_POOL_SIZE = CPU_COUNT * 2

    /**
     * Sets the maximum threadpool size
     */
    val MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1

    /**
     * A [ThreadFactory] implementation, which sets the name of the [Thread]
     * to "DownloadTask #" + mCount
     */
    private val sThreadFactory: ThreadFactory = object : ThreadFactory {
        private val mCount = AtomicInteger(1)
        override fun newThread(r: Runnable): Thread {
            // The counter starts at 1, so threads are named "DownloadTask #1", "DownloadTask #2",
            // and so on.
            return Thread(r, "DownloadTask #" + mCount.getAndIncrement())
        }
    }

    /**
     * Gets the download executor, creating it on first use
     */
    @Synchronized
    private fun getDownloadExecutor(): ExecutorService {
        // @Synchronized makes the null check and creation one step, so concurrent first calls
        // share one pool.
        if (null == executorServiceOrNull) {
            // A SynchronousQueue holds no waiting tasks: each execute goes to an idle thread or a
            // new one, up to MAXIMUM_POOL_SIZE (8 cores gives 16 core threads, 17 max). Beyond
            // that, execute throws RejectedExecutionException.
            executorServiceOrNull = ThreadPoolExecutor(
                CORE_POOL_SIZE,
                MAXIMUM_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                SynchronousQueue(),
                sThreadFactory
            )
        }
        return executorServiceOrNull!!
    }

    /**
     * Pass in the task to perform
     */
    fun executed(task: Runnable) {
        getDownloadExecutor().execute(task)
    }

}
