/*
 * Caps a RecyclerView's measured size at optional maximums read from the limit_maxHeight and
 * limit_maxWidth attributes. init reads the attributes at construction. onMeasure lets
 * RecyclerView measure normally and then lowers whichever dimension exceeds its cap.
 */
package com.valletix.view

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.util.Log
import androidx.recyclerview.widget.RecyclerView
import com.valletix.utils.R

/**
 * 多出指定高度和宽度就不展示了的RecyclerView
 */
class MaxLimitRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    private val TAG = "MaxLimitRecyclerView"

    /**
     * 能展示的最大高度，-1 表示不限制
     */
    private var mMaxHeight = -1

    /**
     * 能展示的最大宽度，-1 表示不限制
     */
    private var mMaxWidth = -1

    init {
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        // Without attrs both caps stay -1, so the view measures like a plain RecyclerView.
        if (context == null || attrs == null) return
        var ta: TypedArray? = null
        try {
            ta = context.obtainStyledAttributes(attrs, R.styleable.MaxLimitRecyclerView)
            if (ta.hasValue(R.styleable.MaxLimitRecyclerView_limit_maxHeight)) {
                // getDimensionPixelOffset truncates the dimension to whole pixels; a cap of 0 is
                // honoured and collapses that side.
                mMaxHeight = ta.getDimensionPixelOffset(
                    R.styleable.MaxLimitRecyclerView_limit_maxHeight, -1
                )
            }
            if (ta.hasValue(R.styleable.MaxLimitRecyclerView_limit_maxWidth)) {
                mMaxWidth = ta.getDimensionPixelOffset(
                    R.styleable.MaxLimitRecyclerView_limit_maxWidth, -1
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, "init 报错：$e")
        } finally {
            if (ta != null) {
                // Recycled in finally, so the TypedArray is released even when reading throws.
                ta.recycle()
            }
        }
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        super.onMeasure(widthSpec, heightSpec)
        // The caps only shrink: a measured height of 800 with a cap of 500 becomes 500, while 300
        // stays 300; a negative cap leaves that dimension as measured.
        if (mMaxHeight >= 0 || mMaxWidth >= 0) {
            var measureHeight = measuredHeight
            var measureWidth = measuredWidth
            measureHeight =
                if (mMaxHeight >= 0 && measuredHeight > mMaxHeight) mMaxHeight else measureHeight
            measureWidth =
                if (mMaxWidth >= 0 && measuredWidth > mMaxWidth) mMaxWidth else measureWidth
            setMeasuredDimension(measureWidth, measureHeight)
        }
    }
}
