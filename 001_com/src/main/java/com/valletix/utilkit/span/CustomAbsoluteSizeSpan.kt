package com.valletix.utilkit.span

import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan
import android.widget.TextView

/**
 * An absolute text size in dp whose glyphs are shifted so their centre lines up with the centre of
 * [textView]'s own text; [divisor] 2 centres exactly.
 */
class CustomAbsoluteSizeSpan(
    text: String,
    spanText: String,
    size: Int,
    private val textView: TextView,
    private val divisor: Int
) : AbsoluteSizeSpan(size, true) {

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        val main = textView.paint
        ds.baselineShift += ((main.ascent() + main.descent()) - (ds.ascent() + ds.descent())).toInt() / divisor
    }
}
