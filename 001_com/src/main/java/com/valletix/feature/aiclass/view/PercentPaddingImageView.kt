/*
 * Pads an image view by a fraction of its own size, reading the fraction once from a style
 * attribute and reapplying it whenever the size changes.
 */
package com.valletix.feature.aiclass.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.valletix.feature.aiclass.R

class PercentPaddingImageView : AppCompatImageView {
    /**
     * Fraction of the width and height used as padding; 0 gives no padding.
     */
    private var ratio: Float = 0f

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        val array = context.obtainStyledAttributes(
            attrs, R.styleable.PercentPaddingImageView,
            defStyleAttr, 0
        )
        ratio = array.getFloat(R.styleable.PercentPaddingImageView_pp_padding, 0f)
        array.recycle()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // For example, ratio 0.1 on a 200x100 view gives 20 px left and right and 10 px top and
        // bottom.
        val realW = (w * ratio).toInt()
        val realH = (h * ratio).toInt()
        setPadding(realW,realH,realW,realH)
    }
}
