/*
 * Shared helpers for the Chinese feature: a one-second click throttle, a per-character check for
 * the CJK Unified Ideographs block, and a GifBean cache.
 */
package com.valletix.booknb.chinese

import androidx.core.util.Consumer
import com.valletix.booknb.bean.ChineseBean
import kotlin.math.abs
import kotlin.time.Duration.Companion.seconds

object ChineseHelper {
    private var lastTime: Long = 0
    var cache = MaxHashMap<String, ChineseBean.GifBean>(200)

    fun <T> handleFastClick(consumer: Consumer<T>, t: T) {
        val currentTime = System.currentTimeMillis()
        // lastTime is shared by all callers. If the last accepted call was at 10,000 ms, a call at
        // 10,800 is dropped and one at 11,001 runs.
        if (abs((currentTime - lastTime).toDouble()) > 1.0.seconds.inWholeMilliseconds) {
            lastTime = currentTime
            consumer.accept(t)
        }
    }


    fun isChinese(str: String): Boolean {
        if (str.isEmpty()) return false
        return str.toCharArray().any { it.code in 0x4E00..0x9FFF }
    }


}
