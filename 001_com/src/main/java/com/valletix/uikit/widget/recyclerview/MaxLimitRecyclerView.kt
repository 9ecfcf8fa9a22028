/*
 * A RecyclerView whose measured width and height are capped by optional maximums read from the
 * limit_maxWidth and limit_maxHeight XML attributes. The attributes are read once at construction.
 * Each onMeasure lets RecyclerView measure normally and then shrinks any dimension that is over
 * its limit. A negative limit, the default, leaves that dimension unchanged.
 */
package com.valletix.uikit.widget.recyclerview

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.util.Log

import androidx.recyclerview.widget.RecyclerView

import com.valletix.uikit.R

/**
 * 对外提供设置 RecyclerView 的宽高最大上限
 */
class MaxLimitRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null, defStyle: Int = 0
) :
    RecyclerView(context, attrs, defStyle) {
    // 小于 0 表示未设置上限
    private var mMaxHeight: Int = -1
    private var mMaxWidth: Int = -1
    private val TAG = "MaxLimitRecyclerView"

    init {
        readAttributes(attrs)
    }

    /**
     * Without attrs, as when the view is built in code, both limits stay -1. An attribute set to a
     * negative dimension also leaves that axis unlimited. Any exception is logged and swallowed,
     * and the TypedArray is recycled in finally either way.
     */
    private fun readAttributes(attrs: AttributeSet?) {
        if (context != null && attrs != null) {
            var typedArray: TypedArray? = null
            try {
                typedArray =
                    context.obtainStyledAttributes(
                        attrs,
                        R.styleable.MaxLimitRecyclerView
                    )
                if (typedArray.hasValue(R.styleable.MaxLimitRecyclerView_limit_maxHeight)) {
                    mMaxHeight = typedArray.getDimensionPixelOffset(
                        R.styleable.MaxLimitRecyclerView_limit_maxHeight,
                        -1
                    )
                }

                if (typedArray.hasValue(R.styleable.MaxLimitRecyclerView_limit_maxWidth)) {
                    mMaxWidth = typedArray.getDimensionPixelOffset(
                        R.styleable.MaxLimitRecyclerView_limit_maxWidth,
                        -1
                    )
                }

            } catch (e: Exception) {
                e.printStackTrace()
                Log.e(TAG, "init 报错：$e")
            } finally {
                typedArray?.recycle()
            }
        }
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // With neither limit set, the measurement from super is kept as it is.
        if (mMaxHeight < 0 && mMaxWidth < 0) {
            return
        }

        val saveHeight = measuredHeight
        val saveWidth = measuredWidth
        // Example: a measured height of 800 with a limit of 600 becomes 600, and a measured 400
        // stays 400. The width is handled the same way.
        val height = if (mMaxHeight >= 0 && measuredHeight > mMaxHeight) mMaxHeight else saveHeight
        val width = if (mMaxWidth >= 0 && measuredWidth > mMaxWidth) mMaxWidth else saveWidth
        setMeasuredDimension(width, height)
    }
}
