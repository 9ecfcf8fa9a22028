/*
 * Pairs a display rectangle with a start flag and compares by value.
 */
package com.renvatec.sdk.bookreader.data

import android.graphics.RectF

data class RepeatFlagTag(
    val showRect: RectF,
    val start: Boolean,
)
