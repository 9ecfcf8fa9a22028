/*
 * Resets a ValueAnimator's duration scale to 1.0 by reflection. The method is looked up once, and
 * if it is absent the reset does nothing.
 */
package com.valletix.extension

import android.animation.ValueAnimator
import java.lang.reflect.Method

private val setDurationScaleMethod: Method? by lazy {
    runCatching { ValueAnimator::class.java.getMethod("setDurationScale", Float::class.java) }.getOrNull()
}

/**
 * 还原动画时长缩放为默认的1.0
 */
fun ValueAnimator?.resetDurationScale() {
    this ?: return
    runCatching {
        setDurationScaleMethod?.invoke(this, 1.0f)
    }.onFailure { it.printStackTrace() }
}
