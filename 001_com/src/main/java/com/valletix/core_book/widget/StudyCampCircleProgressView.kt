package com.valletix.core_book.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator

import com.valletix.core_book.R
import com.valletix.extension.tabletDp2px
import com.valletix.extension.tabletSp2px

/**
 * Circular progress ring with optional centred text or a done icon. It draws a background ring,
 * then an arc that starts at 12 o'clock, then text or an icon that is revealed from left to right.
 */
class StudyCampCircleProgressView : View {

    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var progressColor: Int = Color.parseColor("#00B9FF")
    private var normalColor: Int = Color.parseColor("#CBEEF9")
    /**
     * These defaults are in tablet-scaled units, and any matching XML attribute read in the
     * constructor overrides them.
     */
    private var strokeWidth: Float = context.tabletDp2px(4f).toFloat()
    private var textSize: Float = context.tabletSp2px(12f).toFloat()
    private var textColor: Int = Color.parseColor("#00B9FF")
    private var progressText: String = ""

    var maxProgress: Int = 100

    private val doneBitmapRectSrc = Rect()
    private val doneBitmapRectDst = Rect()
    /**
     * The done icon is always drawn at this fixed size, whatever the pixel size of the decoded
     * bitmap.
     */
    private val doneBitmapWidth: Int by lazy { context.tabletDp2px(19f).toInt() }
    private val doneBitmapHeight: Int by lazy { context.tabletDp2px(21f).toInt() }

    /**
     * This is the last accepted target value. What is actually drawn comes from sweepAngle, which
     * lags behind this value while an animation runs.
     */
    var progress = 0
        private set
    private var animateProgress: Boolean = false
    /**
     * The angle in degrees of the drawn arc. It is derived from progress as 360 * value /
     * maxProgress.
     */
    private var sweepAngle: Float = 0f
    private val ovalRect = RectF()

    private var progressAnimator: ObjectAnimator? = null

    // 进度达到100%后的回调
    private var progressDoneListener: (() -> Unit)? = null

    private var doneBitmap: Bitmap? = null

    /**
     * The fraction from 0 to 1 of the icon's width that is currently revealed.
     */
    private var drawDoneIconProgress: Float = 0f
    private var doneIconAnimator: ObjectAnimator? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * A progress value read from XML only sets the field. The arc stays empty until setProgress or
     * setAnimProgress runs.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.CircularProgressBar, defStyleAttr, 0)

        progressColor = array.getColor(R.styleable.CircularProgressBar_c_progress_color, progressColor)
        normalColor = array.getColor(R.styleable.CircularProgressBar_c_normal_color, normalColor)
        strokeWidth = array.getDimension(R.styleable.CircularProgressBar_c_stroke_width, strokeWidth)
        textColor = array.getColor(R.styleable.CircularProgressBar_c_text_color, textColor)
        textSize = array.getDimension(R.styleable.CircularProgressBar_c_text_size, textSize)
        maxProgress = array.getInt(R.styleable.CircularProgressBar_c_max_progress, maxProgress)
        progress = array.getInt(R.styleable.CircularProgressBar_c_progress, progress)
        animateProgress = array.getBoolean(R.styleable.CircularProgressBar_c_animate_progress, false)

        array.recycle()

        // The paints are set up once from the resolved attributes. The setters below update the
        // matching paint as well as the field.
        initPaint()
    }

    private fun initPaint() {
        progressPaint.apply {
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND  // 设置线条为圆角
            strokeWidth = this@StudyCampCircleProgressView.strokeWidth
            color = progressColor
        }

        backgroundPaint.apply {
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND  // 设置背景圆环也为圆角
            strokeWidth = this@StudyCampCircleProgressView.strokeWidth
            color = normalColor
        }

        textPaint.apply {
            textSize = this@StudyCampCircleProgressView.textSize
            color = textColor
            textAlign = Paint.Align.CENTER
        }

        bitmapPaint.apply {
            isFilterBitmap = true
            isDither = true
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Calculate center and radius
        val centerX = width / 2f
        val centerY = height / 2f
        // The stroke width is subtracted so the whole stroke fits inside the smaller side. For
        // example, in a 100x80 view with an 8px stroke the radius is 36, so the ring spans 4 to 76
        // around centre 40, and the stroke edges reach 0 and 80.
        val radius = (minOf(width, height) - strokeWidth) / 2f

        // Update oval rectangle
        ovalRect.set(
            centerX - radius,
            centerY - radius,
            centerX + radius,
            centerY + radius
        )

        // Draw background circle
        canvas.drawArc(ovalRect, 0f, 360f, false, backgroundPaint)

        // Draw progress arc
        canvas.drawArc(ovalRect, -90f, sweepAngle, false, progressPaint)

        // Draw progress text if exists
        if (progressText.isNotEmpty()) {
            // This centres the glyph box vertically on centerY. For example, with ascent -12 and
            // descent 4 the baseline is centerY + 8 - 4 = centerY + 4.
            val textBaseline = centerY + (textPaint.descent() - textPaint.ascent()) / 2 - textPaint.descent()
            canvas.drawText(progressText, centerX, textBaseline, textPaint)
        }

        // 绘制完成图标
        doneBitmap?.let {
            // The source and destination widths are cut by the same fraction. The icon is
            // therefore revealed left to right without being squashed. At 0.5, half the bitmap
            // fills half of the fixed-size box.
            val rectSrcWidth = (it.width * drawDoneIconProgress).toInt()
            doneBitmapRectSrc.set(0, 0, rectSrcWidth, it.height)
            val rectSrcLeft = width / 2 - doneBitmapWidth / 2
            val rectSrcTop = height / 2 - doneBitmapHeight / 2
            val rectSrcRight = rectSrcLeft + (doneBitmapWidth * drawDoneIconProgress).toInt()
            val rectSrcBottom = rectSrcTop + doneBitmapHeight
            doneBitmapRectDst.set(rectSrcLeft, rectSrcTop, rectSrcRight, rectSrcBottom)
            canvas.drawBitmap(it, doneBitmapRectSrc, doneBitmapRectDst, bitmapPaint)
        }
    }

    fun setProgressColor(color: Int) {
        this.progressColor = color
        progressPaint.color = color
        invalidate()
    }

    fun setNormalColor(color: Int) {
        this.normalColor = color
        backgroundPaint.color = color
        invalidate()
    }

    fun setStrokeWidth(width: Float) {
        this.strokeWidth = width
        progressPaint.strokeWidth = width
        backgroundPaint.strokeWidth = width
        invalidate()
    }

    fun setProgress(progress: Int, animateProgress : Boolean = true, isCountDownType: Boolean = false) {
        // Any progress update removes the done icon.
        doneBitmap = null
        // A value above the maximum only fires the done callback. Both progress and the arc stay
        // unchanged.
        if (progress > maxProgress) {
            // 超过最大进度,触发完成回调
            progressDoneListener?.invoke()
            return
        }

        this.progress = progress
        progressAnimator?.cancel()

        // The start value is converted back from the drawn angle. An interrupted animation then
        // resumes from where the arc currently is. For example, a sweep of 180 with max 100 gives
        // 50.
        val start = (this.sweepAngle / 360) * maxProgress
        val end = progress.toFloat()
        if (!animateProgress) {
            setAnimProgress(end)
        } else {
            // The property name "animProgress" is resolved to setAnimProgress by reflection, so
            // renaming that setter stops the animation.
            progressAnimator = ObjectAnimator.ofFloat(this, "animProgress", start, end).apply {
                interpolator = if (isCountDownType) LinearInterpolator() else AccelerateDecelerateInterpolator()
                // Countdown steps take 1 second with a linear interpolator, so consecutive ticks
                // join smoothly.
                duration = if (isCountDownType) 1000 else 300  // 动画时长
                start()
            }
        }

    }

    // 自定义动画属性
    fun setAnimProgress(progress: Float) {
        // This is called on every animation frame. A NaN input is drawn as an empty arc.
        sweepAngle = if (progress.isNaN()) 0f else 360f * progress / maxProgress
        invalidate()

        // 检查是否达到最大进度
        if (progress >= maxProgress.toFloat()) {
            progressDoneListener?.invoke()
        }
    }

    fun setProgressDoneListener(progressDoneListener: (() -> Unit)?  = null) {
        this.progressDoneListener = progressDoneListener
    }

    /**
     * This jumps to an empty ring without animation, and the done icon is cleared as well.
     */
    fun reset() {
        setProgress(0, false)
    }

    fun setProgressText(text: String?, isInvalidated: Boolean = true) {
        // The current text size is kept, but the text colour goes back to the default because the
        // overload's default parameter applies.
        setProgressText(text, textSize, isInvalidated)
    }

    fun setProgressText(
        text: String?,
        textSize: Float,
        isInvalidated: Boolean = true,
        textColor: Int = Color.parseColor("#00B9FF")
    ) {
        // Showing text hides the done icon, just as drawProgressDoneIcon clears the text.
        doneBitmap = null
        this.progressText = text ?: ""
        this.textSize = textSize
        this.textColor = textColor

        textPaint.apply {
            this.textSize = this@StudyCampCircleProgressView.textSize
            this.color = this@StudyCampCircleProgressView.textColor
        }

        // Passing false lets a caller change several things and redraw once.
        if (isInvalidated) {
            invalidate()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Both animators are cancelled so they stop driving setters on a view that is no longer
        // attached.
        doneIconAnimator?.cancel()
        progressAnimator?.cancel()
    }

    fun drawProgressDoneIcon(anim: Boolean) {
        progressText = ""
        // The resource is decoded again on every call.
        doneBitmap = BitmapFactory.decodeResource(resources, R.drawable.icon_study_camp_progress_done)
        doneIconAnimator?.cancel()

        // The name "drawDoneIconProgress" maps to setDrawDoneIconProgress. When anim is false, a
        // zero duration makes the icon appear fully at once.
        doneIconAnimator = ObjectAnimator.ofFloat(this, "drawDoneIconProgress", 0f, 1f).apply {
            interpolator = AccelerateDecelerateInterpolator()
            if (!anim) {
                duration = 0L
            }
            start()
        }
    }

    /**
     * This stays true from drawProgressDoneIcon until the next setProgress or setProgressText
     * call.
     */
    fun isDrawDoneIcon(): Boolean {
        return doneBitmap != null
    }

    fun setDrawDoneIconProgress(drawDoneIconProgress: Float) {
        this.drawDoneIconProgress = drawDoneIconProgress
        invalidate()
    }
}
