/*
 * Hosts a two-ring check-in badge and passes its progress calls on to a CheckInDrawable that it
 * draws itself. Radii, ring width, colours, bitmap and text size are read from the CheckInView
 * styleable attributes and passed to the drawable when it is built. Before each progress call and
 * each draw, the view's own Drawable.Callback is attached, so the drawable's invalidateSelf during
 * animation redraws this view. The view's size comes from the outer radius. Running animations
 * stop when the view is detached.
 */
package com.valletix.uikit.widget.customview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View

import com.valletix.uikit.R
import com.valletix.utilkit.extension.parseAttrs

class CheckInView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    private var externalCircleRadius = 0f
    private var internalCircleRadius = 0f
    private var circleRadius = 0f
    private var bitmapSize = 0f
    private var ringWidth = 0f
    private var textSize = 0f
    /**
     * The new colour goes to the drawable and the view redraws.
     */
    var normalCircleColor = Color.parseColor("#1A6D7278")
        set(value) {
            field = value
            drawable?.normalCircleColor = field
            invalidate()
        }
    private var externalColor = Color.parseColor("#FFD060")
    private var internalColor = Color.parseColor("#43D8FF")
    private var bitmap: Bitmap? = null

    /**
     * This runs before the drawable property below is initialised, so normalCircleColor's setter
     * finds drawable still null and its safe call does nothing.
     */
    init {
        attrs?.run {
            parseAttrs(context, R.styleable.CheckInView) {
                externalCircleRadius = getDimension(R.styleable.CheckInView_civ_external_circle_radius, 0f)
                internalCircleRadius = getDimension(R.styleable.CheckInView_civ_internal_circle_radius, 0f)
                circleRadius = getDimension(R.styleable.CheckInView_civ_circle_radius, 0f)
                bitmapSize = getDimension(R.styleable.CheckInView_civ_bitmap_size, 0f)
                ringWidth = getDimension(R.styleable.CheckInView_civ_ring_width, 0f)
                normalCircleColor = getColor(R.styleable.CheckInView_civ_normal_color, normalCircleColor)
                externalColor = getColor(R.styleable.CheckInView_civ_external_color, externalColor)
                internalColor = getColor(R.styleable.CheckInView_civ_internal_color, internalColor)
                // −1 marks a missing civ_drawable attribute, in which case no bitmap is decoded.
                var bitmapId = getResourceId(R.styleable.CheckInView_civ_drawable, -1)
                if (bitmapId != -1) {
                    bitmap = BitmapFactory.decodeResource(context.resources, bitmapId)
                }
                textSize = getDimension(R.styleable.CheckInView_civ_text_size, 0f)
            }
        }
    }

    /**
     * This is declared after the init block, so the drawable is built from the values already
     * parsed from the attributes.
     */
    private var drawable: CheckInDrawable? = CheckInDrawable(externalCircleRadius, internalCircleRadius, ringWidth).apply {
        normalCircleColor = this@CheckInView.normalCircleColor
        externalColor = this@CheckInView.externalColor
        internalColor = this@CheckInView.internalColor
        bitmapSize = this@CheckInView.bitmapSize
        bitmap = this@CheckInView.bitmap
        setTextSize(this@CheckInView.textSize)
    }

    /**
     * The new text and bitmap appear only on the next draw of this view.
     */
    fun updateCheckInfo(drawableResId: Int, text: String = "") {
        drawable?.run {
            this.text = text
            bitmap = BitmapFactory.decodeResource(this@CheckInView.resources, drawableResId)
        }
    }

    fun initProgress(
        externalProgress: Int,
        externalMaxValue: Int,
        internalProgress: Int,
        internalMaxValue: Int,
        isStartAnimation: Boolean
    ) {
        // The callback is attached before progress changes, so animation frames can invalidate
        // this view.
        setDrawableCallback()
        drawable?.initProgress(externalProgress, externalMaxValue, internalProgress, internalMaxValue, isStartAnimation)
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
     * This attaches the callback only once, so a callback the drawable already has is left in
     * place.
     */
    private fun setDrawableCallback() {
        if (drawable?.callback == null) {
            drawable?.callback = callback
        }
    }

    /**
     * Drawable keeps its callback through a weak reference, so this field is what keeps the
     * callback alive. Only invalidation is forwarded, because the drawable drives its animation
     * with ValueAnimator, not with scheduled runnables.
     */
    private val callback = object : Drawable.Callback {
        override fun invalidateDrawable(who: Drawable) {
            invalidate()
        }

        override fun scheduleDrawable(who: Drawable, what: Runnable, time: Long) {

        }

        override fun unscheduleDrawable(who: Drawable, what: Runnable) {

        }
    }

    /**
     * Both sides are sized to the outer diameter. With radius 40 this is 80 px, or the spec size
     * if it is smaller or exact.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(
            getMeasureSize((externalCircleRadius * 2).toInt(), widthMeasureSpec),
            getMeasureSize((externalCircleRadius * 2).toInt(), heightMeasureSpec)
        )
        // The drawable's bounds match the measured size, so its centre falls at the view's centre.
        drawable?.setBounds(0, 0, measuredWidth, measuredHeight)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        setDrawableCallback()
        drawable?.draw(canvas)
    }

    /**
     * AT_MOST takes the smaller of content and limit (80 against 60 gives 60), EXACTLY takes the
     * spec size, and UNSPECIFIED takes the content size.
     */
    private fun getMeasureSize(contentSize: Int, measureSpec: Int): Int {
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)

        return when (specMode) {
            MeasureSpec.AT_MOST -> Math.min(contentSize, specSize)
            MeasureSpec.EXACTLY -> specSize
            else -> contentSize
        }
    }

    /**
     * Both animators are cancelled on detach, so they stop invalidating a view that is off screen.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (drawable?.isRunning == true) {
            drawable?.stop()
        }
    }
}
