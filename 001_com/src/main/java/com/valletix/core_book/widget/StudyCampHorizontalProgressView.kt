/*
 * Draws a horizontal bar in three layers. The background is tiled from one bitmap. A fill is tiled
 * from a second bitmap up to the animated progress. A badge image showing
 * "textProgress/maxProgress" slides along the bar. setProgress and setTextProgress each start an
 * ObjectAnimator that calls setAnimProgress or setTextAnimProgress by reflection, and those
 * setters store the float and invalidate, so onDraw reads the animated values. Badge size, text
 * size and the inside flag come from XML attributes in the constructor. onSizeChanged must have
 * run before drawing, because every position derives from the stored width and height.
 */
package com.valletix.core_book.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.TypedArray
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import com.valletix.core_book.R
import com.valletix.extension.parseAttrs
import com.valletix.extension.tabletDp2px
import com.valletix.extension.tabletSp2px
import kotlin.math.roundToInt

class StudyCampHorizontalProgressView(
    context: Context, attrs: AttributeSet
) : View(context, attrs) {

    /**
     * 最大进度
     */
    private var maxProgress = 10

    /**
     * 当前进度
     */
    private var progress = 0

    /**
     * 文字背景超出视图高度的一半
     */
    private var exceedHeight = 0

    /**
     * 首个进度是否在内侧
     */
    private var firstProgressInSide = false

    /**
     * Float values the animators step through, and the values onDraw positions by, while the Int
     * fields hold the targets; zero or less skips drawing the fill or the badge.
     */
    private var animProgress = 0f
    private var animTextProgress = 0f

    /**
     * Kept so that a new setProgress call cancels a run still in flight before starting the next
     * one.
     */
    private var progressAnimator: ObjectAnimator? = null

    private var textProgressAnimator: ObjectAnimator? = null

    /**
     * 当前文字进度
     */
    private var textProgress: Int = 0

    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val backgroundRect = Rect()

    /**
     * Lazy, so the bitmap is decoded on first use, normally the first onDraw, rather than in the
     * constructor.
     */
    private val bgBitmap by lazy {
        BitmapFactory.decodeResource(resources, R.drawable.icon_study_camp_progress_bg, null)
    }

    private val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val progressBitmapRect = Rect()

    private val progressBitmap by lazy {
        BitmapFactory.decodeResource(resources, R.drawable.icon_study_camp_progress, null)
    }

    private val progressEndBitmap by lazy {
        BitmapFactory.decodeResource(resources, R.drawable.icon_study_camp_progress_end, null)
    }

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val textBgBitmap by lazy {
        BitmapFactory.decodeResource(resources, R.drawable.icon_study_camp_progress_text_bg, null)
    }


    private val textBgBitmapRect = Rect()

    /**
     * 文字背景bitmap 宽高 dp
     */
    private var textBgWidth: Int = tabletDp2px(context, 46F).toInt()
    /**
     * These defaults exist before init because Kotlin runs initializers in declaration order, so
     * obtainStyledAttributes falls back to them when an attribute is absent.
     */
    private var textBgHeight: Int = tabletDp2px(context, 16F).toInt()
    private var progressTextSize: Float = context.tabletSp2px(12F)

    private var viewWidth = 0
    private var viewHeight = 0

    private val debugPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        attrs.parseAttrs(context, R.styleable.StudyCampHorizontalProgressView) {
            obtainStyledAttributes(this)
        }

        backgroundPaint.isFilterBitmap = true
        backgroundPaint.isDither = true
        bitmapPaint.isFilterBitmap = true
        bitmapPaint.isDither = true

        // Applied after attribute parsing so that an XML c_progress_text_size replaces the
        // default; centre alignment lets onDraw pass the badge's horizontal middle as the x
        // coordinate.
        textPaint.textSize = progressTextSize
        textPaint.color = Color.WHITE
        textPaint.textAlign = Paint.Align.CENTER

        debugPaint.strokeWidth = 4F
        debugPaint.style = Paint.Style.FILL
        debugPaint.color = Color.RED
    }


    /**
     * Each read passes the current field as its default, so any attribute left out keeps the dp or
     * sp value set above.
     */
    private fun obtainStyledAttributes(typedArray: TypedArray) {
        progressTextSize = typedArray.getDimension(
            R.styleable.StudyCampHorizontalProgressView_c_progress_text_size,
            progressTextSize
        )

        textBgWidth = typedArray.getDimensionPixelSize(
            R.styleable.StudyCampHorizontalProgressView_c_progress_text_bg_width,
            textBgWidth
        )
        textBgHeight = typedArray.getDimensionPixelSize(
            R.styleable.StudyCampHorizontalProgressView_c_progress_text_bg_height,
            textBgHeight
        )

        firstProgressInSide = typedArray.getBoolean(
            R.styleable.StudyCampHorizontalProgressView_c_progress_first_in_side,
            firstProgressInSide
        )
    }

    /**
     * Not clamped to maxProgress. The fill animates from the previous target value rather than
     * from the animProgress currently shown, so interrupting a run restarts from the old target. A
     * progress above maxProgress changes the last fill tile in onDraw.
     */
    fun setProgress(progress: Int) {
        val start = this.progress
        this.progress = progress
        progressAnimator?.cancel()
        // The property name must stay matched to setAnimProgress, which is public so the animator finds it.
        progressAnimator =
            ObjectAnimator.ofFloat(this, "animProgress", start.toFloat(), progress.toFloat())
                .apply {
                    interpolator = AccelerateDecelerateInterpolator()
                }

        progressAnimator?.start()
    }

    /**
     * Public so ObjectAnimator can call it through the "animProgress" property; each frame stores
     * the value and requests a redraw.
     */
    fun setAnimProgress(progress: Float) {
        this.animProgress = progress
        invalidate()
    }

    /**
     * Clamps only the upper end, using the maxProgress in effect now, so setMaxProgress should be
     * called first; e.g. with max 10, 12 becomes 10, while a negative value passes through and
     * hides the badge.
     */
    fun setTextProgress(progress: Int) {
        var newProgress = progress
        if (newProgress > maxProgress) {
            newProgress = maxProgress
        }


        val start = this.textProgress
        this.textProgress = newProgress
        textProgressAnimator?.cancel()
        // "textAnimProgress" must stay matched to setTextAnimProgress (public so the animator finds it), not to the field name.
        textProgressAnimator =
            ObjectAnimator.ofFloat(this, "textAnimProgress", start.toFloat(), newProgress.toFloat())
                .apply {
                    interpolator = AccelerateDecelerateInterpolator()
                }

        textProgressAnimator?.start()
    }

    fun setTextAnimProgress(progress: Float) {
        this.animTextProgress = progress
        invalidate()
    }

    /**
     * Neither redraws nor re-clamps textProgress; the new value is used on the next onDraw.
     */
    fun setMaxProgress(maxProgress: Int) {
        this.maxProgress = maxProgress
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        this.viewWidth = w
        this.viewHeight = h

        // Half the amount by which the badge is taller than the bar, e.g. badge 16 px and bar 10
        // px gives 3, so the badge extends 3 px above and below; integer division drops an odd
        // pixel, and a bar taller than the badge makes this negative.
        exceedHeight = (textBgHeight - h) / 2
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val bitmapWidth = bgBitmap.width
        // One extra tile covers the remainder, e.g. width 300 with a 40 px tile gives 8 tiles
        // reaching 320; each tile is stretched to the view height.
        val bitmapCount = (viewWidth / bitmapWidth) + 1

        var left = 0
        var right = bitmapWidth

        for (i in 0 until bitmapCount) {
            backgroundRect.set(left, 0, right, viewHeight)
            canvas.drawBitmap(bgBitmap, null, backgroundRect, backgroundPaint)

            left += bitmapWidth
            right += bitmapWidth
        }


        if (animProgress > 0) {
            //渲染0到进度到最大进度之间
            val progressWidth = if (maxProgress <= 1) {
                if (firstProgressInSide) {
                    viewWidth * (animProgress - 1f)
                } else {
                    viewWidth * animProgress
                }
            } else {
                // Inside mode spaces the steps so step 1 ends at half a badge and step max at
                // width minus half a badge; e.g. width 300, badge 46 and max 10 give a step of
                // about 28.2, so widths are 23 at step 1 and 277 at step 10.
                if (firstProgressInSide) {
                    //计算每份进度宽度
                    val onceProgressWidth =
                        ((viewWidth - textBgWidth) / (maxProgress - 1f))
                    onceProgressWidth * (animProgress - 1) + textBgWidth / 2
                } else {
                    // Outside mode fills fully at max and otherwise splits the width into max+1
                    // integer steps; e.g. 300/11 = 27, so step 5 gives 27*5+23 = 158.
                    if (animProgress >= maxProgress) {
                        viewWidth * 1F
                    } else {
                        val onceProgressWidth =
                            (viewWidth / (maxProgress + 1))
                        (onceProgressWidth * animProgress + textBgWidth / 2)
                    }
                }
            }


            //进度的份数
            val progressCount = (progressWidth / progressBitmap.width).roundToInt()
            left = 0
            for (i in 0 until progressCount) {
                progressBitmapRect.set(left, 0, left + progressBitmap.width, viewHeight)

                // The last tile gets the end cap only while the target progress is within
                // maxProgress; it checks progress, not animProgress.
                if (i == progressCount - 1) {
                    if (progress <= maxProgress) {
                        canvas.drawBitmap(progressEndBitmap, null, progressBitmapRect, bitmapPaint)
                    } else {
                        canvas.drawBitmap(progressBitmap, null, progressBitmapRect, bitmapPaint)
                    }
                } else {
                    canvas.drawBitmap(progressBitmap, null, progressBitmapRect, bitmapPaint)
                }

                left += progressBitmap.width
            }

        }

        if (animTextProgress > 0) {

            // The badge is drawn only when maxProgress is above 1; both step formulas here use
            // integer division before multiplying by the float.
            if (maxProgress > 1) {
                // Left edges follow the fill's steps without the half-badge offset; e.g. in inside
                // mode, width 300, badge 46 and max 10 give 254/9 = 28, so step 1 starts at 0 and
                // step 5 at 112.
                var textProgressLeft = if (firstProgressInSide) {
                    val onceProgressWidth =
                        (viewWidth - textBgWidth) / (maxProgress - 1)
                    (onceProgressWidth * (animTextProgress - 1))
                } else {
                    val onceProgressWidth =
                        (viewWidth / (maxProgress + 1))
                    (onceProgressWidth * animTextProgress)
                }
                var textProgressRight = textProgressLeft + textBgWidth

                // Pins the badge to the right edge at the last step, or when it would overflow, so
                // it never extends past viewWidth.
                if (animTextProgress >= maxProgress || textProgressRight >= viewWidth) {
                    textProgressLeft = (viewWidth - textBgWidth).toFloat()
                    textProgressRight = viewWidth.toFloat()
                }
                // The vertical extent is widened by exceedHeight on each side, so the badge's
                // height becomes about textBgHeight, centred on the bar.
                textBgBitmapRect.set(
                    textProgressLeft.toInt(),
                    -exceedHeight,
                    textProgressRight.toInt(),
                    viewHeight + exceedHeight
                )

                canvas.drawBitmap(textBgBitmap, null, textBgBitmapRect, bitmapPaint)
                val textInterval = textPaint.descent() - textPaint.ascent() // 文本高度
                // Offsetting by half the text height minus the descent puts the glyphs' visual
                // middle on the bar's vertical centre.
                val textBaseline = textInterval / 2F - textPaint.descent()
                // The label shows the target textProgress, not the animated value, so the number
                // changes at once while the badge slides.
                canvas.drawText(
                    "${this.textProgress}/${maxProgress}",
                    textProgressRight - textBgWidth / 2F,
                    textBaseline + viewHeight / 2F,
                    textPaint
                )

            }
        }

    }
}
