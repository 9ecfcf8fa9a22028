/*
 * Runs one download: it picks a strategy from the config, launches its download on Dispatchers.IO
 * in the given scope, and hands back the client at once. A pool of up to 20 instances lets callers
 * reuse tasks through obtain and recycle.
 */
package com.valletix.network.download.core

import androidx.core.util.Pools
import com.valletix.network.download.core.download.DownloadClient
import com.valletix.network.download.core.download.NormalDownloadStrategy
import com.valletix.network.download.core.download.RangeDownloadStrategy
import com.valletix.network.download.listener.DownloadListener
import com.valletix.logkit.LOG
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 下载任务
 */
class DownloadTask(
    private val scope: CoroutineScope,
    private val listener: DownloadListener? = null
) {
    companion object{
        const val TAG = "DownloadTask"
        private val downloaderPool = Pools.SimplePool<DownloadTask>(20)

        fun obtain(scope: CoroutineScope,listener: DownloadListener? = null): DownloadTask {
            // A pooled instance is reused only when its scope and listener match the arguments;
            // otherwise a new instance is created.
            return downloaderPool.acquire()?.takeIf { it.scope === scope && it.listener === listener }
                ?: DownloadTask(scope,listener)
        }
    }

    /**
     * Returns before the download has started, so the caller gets the client while the work runs.
     */
    fun download(config: DownloadConfig):DownloadClient{
        val client = client(config)
        scope.launch(Dispatchers.IO) {
            client.download()
        }
        return client
    }

    /**
     * 选择下载策略
     * @param config DownloadConfig
     * @return DownloadClient
     */
    private fun client(config: DownloadConfig): DownloadClient {
        // Breakpoint downloads disabled uses NormalDownloadStrategy; otherwise
        // RangeDownloadStrategy.
        return if (config.isDisableBreakPoint){
            NormalDownloadStrategy(config,scope, listener)
        }else{
            RangeDownloadStrategy(config,scope, listener)
        }
    }

    /**
     * 回收到对象池
     */
    fun recycle(){
        // Releasing an instance already in the pool throws IllegalStateException, which is logged
        // here.
        try {
            downloaderPool.release(this)
        }catch (e: IllegalStateException){
            LOG.e(TAG,"$this Already in the pool!", e)
        }
    }
}
