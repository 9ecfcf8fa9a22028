package com.renvatec.sdk.nb_tools

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * 扩展函数，用于对 [Flow] 应用节流逻辑。
 * 它会丢弃在指定时间窗口内，第一个数值之后的所有其他数值。
 *
 * @param windowDuration 时间窗口（毫秒）。在此时间内，只会发射第一个数值。
 *                       默认为 500ms。
 * @return 返回一个新的、经过节流处理的 [Flow]。
 */
fun <T> Flow<T>.throttleFirst(windowDuration: Long = 500): Flow<T> = flow {
    // Starting at 0 means the first value is always emitted. Each collection gets its own
    // timestamp.
    var lastEmissionTime = 0L // 记录上一次发射的时间戳

    this@throttleFirst.collect { value ->
        val currentTime = System.currentTimeMillis()
        // With a 500 ms window, values at 1000, 1200 and 1500 ms emit only 1000 and 1500.
        if (currentTime - lastEmissionTime >= windowDuration) {
            lastEmissionTime = currentTime
            emit(value)
        }
    }
}
