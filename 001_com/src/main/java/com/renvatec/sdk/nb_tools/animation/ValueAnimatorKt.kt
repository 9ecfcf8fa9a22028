/*
 * Resets a value animator's duration scale to 1 through a hidden setter looked up once by
 * reflection; a null receiver or missing method does nothing, and invoke errors are only printed.
 */
package com.renvatec.sdk.nb_tools.animation

import android.animation.ValueAnimator
import java.lang.reflect.Method

/**
 * 使用反射使用隐藏api
 */
private val setDurationScaleMethod: Method? by lazy {
    kotlin.runCatching {
        ValueAnimator::class.java.getMethod("setDurationScale", Float::class.java)
    }.getOrNull()
}

fun ValueAnimator?.resetDurationScale() {
    this?.run {
        kotlin.runCatching {
            setDurationScaleMethod?.invoke(this, 1.toFloat())
        }.onFailure {
            it.printStackTrace()
        }
    }
}
