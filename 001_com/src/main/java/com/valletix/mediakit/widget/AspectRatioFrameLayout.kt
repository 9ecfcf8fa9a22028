/*
 * A FrameLayout that reshapes itself to the width/height ratio given to setAspectRatio, following
 * the resize mode. onMeasure first takes the size the parent allows. It then changes one side to
 * match the ratio and measures again with exact specs, so the children get the new size.
 */
package com.valletix.mediakit.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.valletix.mediakit.R

/**
 * 按视频宽高比调整自身尺寸的 FrameLayout
 */
class AspectRatioFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    enum class ResizeMode { FIT, FIXED_WIDTH, FIXED_HEIGHT, FILL, ZOOM }

    private var videoAspectRatio = 0f
    private var resizeMode = ResizeMode.FIT

    init {
        attrs?.let {
            val a = context.obtainStyledAttributes(it, R.styleable.AspectRatioFrameLayout)
            // The mediakit_resize_mode attribute wins, with resize_mode as its fallback; 0 (FIT)
            // applies when neither is set, and unknown or negative values also become FIT.
            val mode = a.getInt(R.styleable.AspectRatioFrameLayout_mediakit_resize_mode,
                a.getInt(R.styleable.AspectRatioFrameLayout_resize_mode, 0))
            a.recycle()
            setResizeMode(mode)
        }
    }

    fun setAspectRatio(widthHeightRatio: Float) {
        if (videoAspectRatio != widthHeightRatio) {
            videoAspectRatio = widthHeightRatio
            requestLayout()
        }
    }

    fun setResizeMode(mode: Int) {
        setResizeMode(ResizeMode.values().getOrElse(mode) { ResizeMode.FIT })
    }

    fun setResizeMode(mode: ResizeMode) {
        if (resizeMode != mode) {
            resizeMode = mode
            requestLayout()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // A ratio of zero or less means no ratio is known yet, and FILL keeps the parent's size,
        // so both stop after the first pass.
        if (videoAspectRatio <= 0 || resizeMode == ResizeMode.FILL) return
        var width = measuredWidth
        var height = measuredHeight
        // A collapsed view is left as it is rather than dividing by a zero height.
        if (width == 0 || height == 0) return
        val viewRatio = width.toFloat() / height
        // Example: a 1000x1000 view with ratio 16/9 counts as wider, so FIT sets the height to 562
        // and ZOOM sets the width to 1777. FIXED_WIDTH and FIXED_HEIGHT ignore this and give 562
        // tall or 1777 wide.
        val wider = videoAspectRatio > viewRatio
        when (resizeMode) {
            ResizeMode.FIXED_WIDTH -> height = (width / videoAspectRatio).toInt()
            ResizeMode.FIXED_HEIGHT -> width = (height * videoAspectRatio).toInt()
            ResizeMode.ZOOM -> if (wider) width = (height * videoAspectRatio).toInt() else height = (width / videoAspectRatio).toInt()
            else -> if (wider) height = (width / videoAspectRatio).toInt() else width = (height * videoAspectRatio).toInt()
        }
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        )
    }
}
