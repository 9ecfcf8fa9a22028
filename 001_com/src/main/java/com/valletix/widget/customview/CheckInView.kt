/*
 * Shows a check-in graphic by building a CheckInDrawable from XML attributes (radii, ring width,
 * image size, colours, image resource, text size) and drawing it into this view's canvas. The
 * public methods pass progress values, text, images and animation-end listeners on to that
 * drawable. The progress methods and onDraw first attach a Drawable.Callback so that invalidations
 * from the drawable redraw this view. Measuring sizes the view from twice the external radius
 * within the parent's limits, and sets the drawable's bounds to match. Detaching from the window
 * stops a running drawable, and resizeScale can rescale the geometry once per view.
 */
package com.valletix.widget.customview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import com.valletix.extension.parseAttrs
import com.valletix.uikit.widget.customview.CheckInDrawable
import com.valletix.widget.R

class CheckInView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {


    /**
     * 外圈的半径
     */
    private var externalCircleRadius = 0f

    /**
     * 内圈的半径
     */
    private var internalCircleRadius = 0f

    /**
     * 默认的圆形半径（整个半径的大小）
     */
    private var circleRadius = 0f

    /**
     * 绘制图片的尺寸
     */
    private var bitmapSize = 0f

    /**
     * 光环尺寸
     */
    private var ringWidth = 0f

    private var bitmap: Bitmap? = null

    private var textSize = 0f

    /**
     * 普通的颜色
     */
    var normalCircleColor = Color.parseColor("#1A6D7278")
        set(value) {
            field = value
            // While init parses attributes, the drawable is still null, so this line does nothing
            // there; createDrawable copies the parsed value afterwards.
            drawable?.normalCircleColor = value
            invalidate()
        }

    /**
     * 外圈颜色
     */
    private var externalColor = Color.parseColor("#FFD060")

    /**
     * 内圈颜色
     */
    private var internalColor = Color.parseColor("#43D8FF")

    private var drawable: CheckInDrawable? = null

    /**
     * Only invalidation is acted on, by redrawing this view; schedule and unschedule requests from
     * the drawable are ignored.
     */
    private val callback = object : Drawable.Callback {
        override fun invalidateDrawable(who: Drawable) {
            invalidate()
        }

        override fun scheduleDrawable(who: Drawable, what: Runnable, time: Long) {}

        override fun unscheduleDrawable(who: Drawable, what: Runnable) {}
    }

    init {
        // When attrs is null the block is skipped, so every size stays 0f, the colours keep their
        // defaults and no image is decoded.
        attrs?.parseAttrs(context, R.styleable.CheckInView) {
            externalCircleRadius = getDimension(
                R.styleable.CheckInView_civ_external_circle_radius, 0f
            )
            internalCircleRadius = getDimension(
                R.styleable.CheckInView_civ_internal_circle_radius, 0f
            )
            circleRadius = getDimension(R.styleable.CheckInView_civ_circle_radius, 0f)
            bitmapSize = getDimension(R.styleable.CheckInView_civ_bitmap_size, 0f)
            ringWidth = getDimension(R.styleable.CheckInView_civ_ring_width, 0f)
            normalCircleColor = getColor(
                R.styleable.CheckInView_civ_normal_color, normalCircleColor
            )
            externalColor = getColor(
                R.styleable.CheckInView_civ_external_color, externalColor
            )
            internalColor = getColor(
                R.styleable.CheckInView_civ_internal_color, internalColor
            )

            // -1 marks a missing attribute; then no image is decoded and bitmap stays null.
            val drawableRes = getResourceId(R.styleable.CheckInView_civ_drawable, -1)
            if (drawableRes != -1) bitmap = BitmapFactory.decodeResource(context.resources, drawableRes)
            textSize = getDimension(R.styleable.CheckInView_civ_text_size, 0f)
        }
        // This must run after parsing so the drawable's constructor and properties get the parsed
        // radii, colours, image and text size.
        createDrawable()
    }

    private fun createDrawable() {
        drawable = CheckInDrawable(externalCircleRadius, internalCircleRadius, ringWidth).apply {
            normalCircleColor = this@CheckInView.normalCircleColor
            externalColor = this@CheckInView.externalColor
            internalColor = this@CheckInView.internalColor
            bitmapSize = this@CheckInView.bitmapSize
            bitmap = this@CheckInView.bitmap
            setTextSize(textSize)

        }
    }

    /**
     * The image is decoded again on every call. This method neither attaches the callback nor
     * invalidates the view itself.
     */
    fun updateCheckInfo(drawableResId: Int, text: String = "") {
        drawable?.text = text
        drawable?.bitmap = BitmapFactory.decodeResource(resources, drawableResId)
    }

    fun initProgress(
        externalProgress: Int,
        externalMaxValue: Int,
        internalProgress: Int,
        internalMaxValue: Int,
        isStartAnimation: Boolean
    ) {
        // Attaching the callback first lets invalidations raised during an animated update reach
        // this view.
        setDrawableCallback()
        drawable?.initProgress(
            externalProgress,
            externalMaxValue,
            internalProgress,
            internalMaxValue,
            isStartAnimation
        )
    }

    fun updateProgress(externalProgress: Int, internalProgress: Int, isStartAnimation: Boolean) {
        setDrawableCallback()
        drawable?.updateProgress(externalProgress, internalProgress, isStartAnimation)
    }

    fun updateInternalProgress(progress: Int) {
        setDrawableCallback()
        drawable?.updateInternalProgress(progress)
    }

    fun updateExternalProgress(progress: Int) {
        setDrawableCallback()
        drawable?.updateExternalProgress(progress)
    }

    fun addAnimatorEndListener(animatorEndListener: () -> Unit) {
        drawable?.addAnimatorEndListener(animatorEndListener)
    }

    /**
     * An already attached callback is kept and not replaced.
     */
    private fun setDrawableCallback() {
        if (drawable?.callback == null) drawable?.callback = this.callback
    }

    /**
     * For example, an external radius of 60px gives a desired size of 120px. The drawable bounds
     * take the measured size.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The size the superclass sets here is replaced by the setMeasuredDimension call below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(
            getMeasureSize((externalCircleRadius * 2).toInt(), widthMeasureSpec),
            getMeasureSize((externalCircleRadius * 2).toInt(), heightMeasureSpec)
        )
        // Bounds are reset on every measure pass, so the drawable always covers the whole measured
        // area.
        drawable?.setBounds(
            0, 0, measuredWidth, measuredHeight
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // This also covers a view that draws before any progress method has run, so later drawable
        // invalidations still redraw it.
        setDrawableCallback()
        this.drawable?.draw(canvas)
    }

    /**
     * Example with a desired size of 120: AT_MOST 100 gives 100, EXACTLY 150 gives 150 and
     * UNSPECIFIED gives 120.
     */
    private fun getMeasureSize(desiredSize: Int, measureSpec: Int): Int {
        var result = desiredSize
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)
        when (specMode) {
            MeasureSpec.UNSPECIFIED -> {
                /* Parent says we can be as big as we want. Just don't be larger
               than max size imposed on ourselves.  */
                result = desiredSize
            }

            MeasureSpec.AT_MOST -> {
                /* Parent says we can be as big as we want, up to specSize.
               Don't be larger than specSize, and don't be larger than
               the max size imposed on ourselves.  */
                result = kotlin.math.min(desiredSize, specSize)
            }

            MeasureSpec.EXACTLY -> {
                // No choice. Do what we are told.
                result = specSize
            }
        }
        return result
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the drawable's running state once the view leaves the window, and only if it is
        // running.
        if (drawable?.isRunning == true) drawable?.stop()
    }

    fun resizeScale(scaleRate: Float) {
        // The tag makes scaling happen at most once per view, so later calls are ignored even with
        // a different rate. For example, a rate of 0.5 turns an external radius of 60 into 30. The
        // new radius changes the view's size only at the next measure pass.
        if (getTag(R.id.tag_resize) == null) {
            setTag(
                R.id.tag_resize, true
            )
            bitmapSize *= scaleRate
            externalCircleRadius *= scaleRate
            internalCircleRadius *= scaleRate
            ringWidth *= scaleRate
            drawable?.bitmapSize = bitmapSize
            drawable?.updateDrawableSize(
                externalCircleRadius, internalCircleRadius, ringWidth
            )

        }
    }

}
