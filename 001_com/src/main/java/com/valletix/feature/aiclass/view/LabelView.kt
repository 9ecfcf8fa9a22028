/*
 * Draws one string as a vector path stretched to fill the view, with an optional outline. The
 * constructor reads style attributes into the two Paint objects and then calls initTextPath.
 * initTextPath turns the text into path and records its unscaled width and height, and the text
 * and text-size setters repeat that step before requesting layout. onMeasure uses the recorded
 * size to keep the text's aspect ratio. onDraw scales the canvas so the path fits one dimension,
 * places it along the other by gravity, then strokes and fills the same path with mPaint.
 */
package com.valletix.feature.aiclass.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import com.valletix.feature.aiclass.R
import kotlin.math.abs

class LabelView : View {
    /**
     * Draws both the outline and the fill. onDraw resets its color, width and style before each
     * pass, so the setters only need to store values.
     */
    private val mPaint = Paint()
    /**
     * Only builds and measures the glyph path; its color is never used for drawing.
     */
    private val mTextPaint = Paint()
    /**
     * Unscaled text size at mTextSize. It stays 0 when the text is empty or in edit mode, so the
     * ratio branches of onMeasure then report 0.
     */
    private var mTextWidth = 0f
    private var mTextHeight = 0f
    private val path = Path()
    private val path2 = Path()
    /**
     * onDraw checks only START and END; any other value centers the text along the free axis.
     */
    private var gravity = Gravity.CENTER
    private var mStrokeColor = 0
    private var mStrokeWidth = 0f
    private var mTextSize = 0f
    private var mTextColor = 0
    private var mText: String? = null
    var mIsBold = false

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        val array = context.obtainStyledAttributes(
            attrs, R.styleable.LabelView,
            defStyleAttr, 0
        )

        mStrokeColor =
            array.getColor(R.styleable.LabelView_lb_strokeColor, Color.BLACK)
        mStrokeWidth =
            array.getDimension(R.styleable.LabelView_lb_strokeWidth, 0f)

        mTextSize = array.getDimension(R.styleable.LabelView_android_textSize, 16f)
        mTextColor = array.getColor(R.styleable.LabelView_android_textColor, Color.WHITE)
        gravity = array.getInt(R.styleable.LabelView_android_gravity, Gravity.CENTER)
        mText = array.getString(R.styleable.LabelView_android_text)

        mIsBold = array.getBoolean(R.styleable.LabelView_lb_is_bold, false)
        val isItalic = array.getBoolean(R.styleable.LabelView_lb_is_italic, false)

        array.recycle()

        mTextPaint.isAntiAlias = true
        mTextPaint.textSize = mTextSize
        mTextPaint.flags = Paint.ANTI_ALIAS_FLAG

        if (mIsBold) {
            mTextPaint.isFakeBoldText = true
        }
        if (isItalic) {
            // A negative skew slants the glyphs to the right, giving a synthetic italic.
            mTextPaint.textSkewX = -0.25f
        }

        mPaint.isAntiAlias = true
        mPaint.color = mStrokeColor
        mPaint.strokeWidth = mStrokeWidth
        mPaint.style = Paint.Style.STROKE
        mPaint.flags = Paint.ANTI_ALIAS_FLAG

        // Must run after mTextPaint gets its size, because the path and metrics depend on it.
        initTextPath()
    }

    /**
     * 根据文字生成绘制路径，并测量文字宽高
     */
    private fun initTextPath() {
        // Cleared first so that an empty or null text leaves no stale glyphs or size from a
        // previous string.
        path.reset()
        path2.reset()
        mTextWidth = 0f
        mTextHeight = 0f
        if (!TextUtils.isEmpty(mText) && !isInEditMode) {
            val fontMetrics = mTextPaint.fontMetrics

            // Putting the baseline at y = |ascent| places the glyph tops at y = 0, so the path
            // spans 0..mTextHeight and onDraw can scale from the origin.
            mTextPaint.getTextPath(
                mText!!, 0, mText!!.length, 0f, abs(
                    fontMetrics.ascent
                ), path
            )
            path.close()

            mTextWidth = mTextPaint.measureText(mText)
            // For example, ascent -30 and descent 8 give a height of 38.
            mTextHeight = abs(fontMetrics.ascent) + fontMetrics.descent
        }
    }

    var text: String?
        get() = mText
        set(text) {
        mText = text
        initTextPath()
        // Layout is requested because the measured size follows the text's proportions.
        requestLayout()
        postInvalidate()
    }

    fun setTextSize(textSize: Float) {
        mTextSize = textSize
        mTextPaint.textSize = mTextSize
        // Rebuilt because the glyph outlines and metrics depend on the size.
        initTextPath()
        requestLayout()
    }

    /**
     * Stored only; onDraw copies it into mPaint, and a width of 0 skips the outline pass.
     */
    fun setStrokeWidth(strokeWidth: Float) {
        mStrokeWidth = strokeWidth
        postInvalidate()
    }

    fun setTextColor(color: Int) {
        mTextColor = color
        postInvalidate()
    }

    fun setStrokeColor(color: Int) {
        mStrokeColor = color
        postInvalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val width = MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)

        // Exact width with flexible height: the height follows the text ratio, e.g. width 300 and
        // text 150x50 give 100.
        if (heightMode == MeasureSpec.AT_MOST && widthMode == MeasureSpec.EXACTLY) {
            val h =
                if (mTextWidth > 0) ((width * mTextHeight) / mTextWidth).toInt() else 0
            setMeasuredDimension(width, h)
        } else if (heightMode == MeasureSpec.EXACTLY && widthMode == MeasureSpec.AT_MOST) {
            val w =
                if (mTextHeight > 0) ((height * mTextWidth) / mTextHeight).toInt() else 0
            setMeasuredDimension(w, height)
        } else if (heightMode == MeasureSpec.AT_MOST && widthMode == MeasureSpec.AT_MOST) {
            if (mTextWidth > width) {
                setMeasuredDimension(width, (width * mTextHeight / mTextWidth).toInt())
            } else if (mTextHeight > height) {
                setMeasuredDimension((height * mTextWidth / mTextHeight).toInt(), height)
            } else {
                setMeasuredDimension((mTextWidth).toInt(), (mTextHeight).toInt())
            }
        } else {
            // UNSPECIFIED, both EXACTLY and other mixes take the spec sizes as given, and onDraw
            // then leaves space around the text.
            setMeasuredDimension(width, height)
        }
    }

    override fun onDraw(canvas: Canvas) {
        if (TextUtils.isEmpty(mText)) {
            return
        }
        // Comparing the aspect ratios picks the dimension that limits the scale.
        val rateText = mTextWidth * 1f / mTextHeight
        val rateView = width * 1f / height

        canvas.save()
        // Text is wider than the view, so it fits the width. For example, text 150x50 (3.0) in a
        // 300x200 view (1.5) gives realHeight 100 and a centered top of 50.
        if (rateText > rateView) {
            // 以宽度为基准
            val realHeight = width * 1f / rateText
            val top = when (gravity) {
                Gravity.START -> 0f
                Gravity.END -> height - realHeight
                else -> (height - realHeight) / 2
            }
            canvas.translate(0f, top)
            // Both factors are equal here, so the glyphs keep their proportions.
            canvas.scale(width / mTextWidth, realHeight / mTextHeight, 0f, 0f)
        } else {
            // 以高度为基准
            val realWidth = height * 1f * rateText
            val left = when (gravity) {
                Gravity.START -> 0f
                Gravity.END -> width - realWidth
                else -> (width - realWidth) / 2
            }
            canvas.translate(left, 0f)
            canvas.scale(realWidth / mTextWidth, height / mTextHeight, 0f, 0f)
        }
        // The outline is drawn before the fill, so the fill covers its inner half. The stroke
        // width is in path units and scales with the canvas.
        if (mStrokeWidth > 0) {
            mPaint.color = mStrokeColor
            mPaint.strokeWidth = mStrokeWidth
            mPaint.style = Paint.Style.STROKE
            canvas.drawPath(path, mPaint)
        }

        mPaint.color = mTextColor
        mPaint.style = Paint.Style.FILL
        canvas.drawPath(path, mPaint)

        // Undoes the translate and scale so that later drawing on this canvas does not inherit
        // them.
        canvas.restore()
    }

    companion object {
        private const val debug = false
    }
}
