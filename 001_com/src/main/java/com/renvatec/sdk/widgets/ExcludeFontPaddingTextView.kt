/*
 * A TextView that turns off font padding in all three constructors and sends text set through
 * setText through getExcludeSpannableString, so shown text carries the line-trimming span.
 */
package com.renvatec.sdk.widgets

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

/**
 * 去除 TextView 上下字体留白
 */
class ExcludeFontPaddingTextView : AppCompatTextView {
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        includeFontPadding = false
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        includeFontPadding = false
    }

    constructor(context: Context) : super(context) {
        includeFontPadding = false
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        // Null text stays null here, so super still receives null.
        val spannableBuilder = getExcludeSpannableString(text)
        super.setText(spannableBuilder, type)
    }
}
