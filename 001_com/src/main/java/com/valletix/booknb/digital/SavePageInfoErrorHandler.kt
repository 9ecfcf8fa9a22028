/*
 * Logs an error thrown while saving page info under a fixed tag, and emits nothing into the given
 * collector.
 */
package com.valletix.booknb.digital

import com.valletix.logkit.LOG
import kotlinx.coroutines.flow.FlowCollector

/**
 * 保存页面信息时异常处理，仅记录日志
 */
internal class SavePageInfoErrorHandler : suspend (FlowCollector<Unit>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Unit>, e: Throwable) {
        LOG.e(TAG, "savePageInfo 报错", e)
    }

    companion object {
        private const val TAG = "DigitalUserDataDelegate"
    }
}
