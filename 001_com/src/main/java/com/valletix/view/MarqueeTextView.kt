/*
 * Sets up a single-line text view that scrolls its text as a marquee without end, configured once
 * in the init block.
 */
package com.valletix.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 单行跑马灯文字控件：不需要获取焦点，文字过长时一直滚动
 */
class MarqueeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    init {
        isSingleLine = true
        ellipsize = TextUtils.TruncateAt.MARQUEE
        // -1 repeats the marquee without limit.
        marqueeRepeatLimit = -1
    }

    /**
     * TextView runs its marquee only while focused, so reporting focus keeps the text scrolling
     * without taking real focus.
     */
    override fun isFocused(): Boolean = true
}
