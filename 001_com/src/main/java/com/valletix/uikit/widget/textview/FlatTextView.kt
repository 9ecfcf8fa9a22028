/*
 * Gives a TextView a shape background built from XML attributes: a solid fill or a two-color
 * gradient, a shape kind, corner radius on all corners or on a flag-selected subset, and an
 * optional stroke, with the option of wrapping it in a RippleDrawable for press feedback. init
 * only copies attributes into fields. onMeasure builds the shared GradientDrawable from those
 * fields and assigns it as the background on every measure pass. When a compound drawable position
 * is set, onLayout measures the drawable plus the text and pads the view so that content fits
 * exactly, and onDraw then shifts the canvas by half the space left over to center the pair. The
 * public setters change the fields and, through updateDrawable, the current background.
 */
package com.valletix.uikit.widget.textview

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.util.AttributeSet
import android.view.Gravity
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatTextView
import com.valletix.uikit.R
import com.valletix.utilkit.extension.dp2px
import com.valletix.utilkit.extension.getColorRes
import com.valletix.utilkit.extension.parseAttrs
import kotlin.math.ceil

/**
 * TextView实现shape逻辑
 */
class FlatTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {


    /**
     * 圆角位置的标志位
     */
    private companion object {
        /**
         * Bit flags that can be combined with OR; for example TOP_LEFT or BOTTOM_RIGHT = 5 rounds
         * only those two corners.
         */
        const val TOP_LEFT      = 0x0001
        const val TOP_RIGHT     = 0x0002
        const val BOTTOM_RIGHT  = 0x0004
        const val BOTTOM_LEFT   = 0x0008
    }

    /*********************属性字段************************/
    @ColorInt private val defaultColor = Color.WHITE
    /**
     * Also acts as the "not set" marker for the gradient colors checked in onMeasure.
     */
    private var mFillColor      : Int   =  defaultColor //填充色
    private var mCornerRadius   : Int   = 0             //圆角弧度
    /**
     * -1 applies mCornerRadius to all four corners; any other value is read as a combination of
     * the corner flags.
     */
    private var mCornerPosition : Int   = -1            //四个圆角的位置
    /**
     * A value of 0 means onMeasure sets no stroke, whatever mStrokeWidth is.
     */
    private var mStrokeColor    : Int   = 0             //边框的颜色
    private var mStrokeWidth    : Int   = 0             //边框的宽度

    /**
     * The gradient is used only when both colors differ from defaultColor, so an explicit white
     * start or end color falls back to mFillColor.
     */
    private var mStartColor     : Int   = defaultColor  //渐变起始色
    private var mEndColor       : Int   = defaultColor  //渐变结束色

    /**
     * 0 rectangle, 1 line, 2 oval, 3 ring; any other value leaves the drawable's shape as it was.
     */
    private var mShapeMode      : Int   = 0   //Shape的类型
    private var mActiveEnable   : Boolean = false           //点击颜色是否有变化
    private var mPressedColor   : Int = 0
    /**
     * Index into compoundDrawables (0 left, 1 top, 2 right, 3 bottom); -1 turns off the measuring
     * and centering done in onLayout and onDraw.
     */
    private var mDrawablePosition: Int = -1
    private var mContentCenter: Boolean = true

    /**0 : 从上到下 1: 从左到右*/
    private var mOrientation    : Int   = 0   //渐变方向

    /*********************内部全局变量************************/
    private var contentHeight   = 0f
    /**
     * Both stay 0 until onLayout finds a drawable at mDrawablePosition, and onDraw translates only
     * when the matching one is positive.
     */
    private var contentWidth    = 0f
    /**
     * One instance is reused, so each onMeasure reconfigures it instead of allocating a new
     * drawable.
     */
    private val normalGradientDrawable  by lazy { GradientDrawable() }

    init {
        if (null != attrs) {
            attrs.parseAttrs(context, R.styleable.FlatTextView) {
                mShapeMode = getInt(R.styleable.FlatTextView_shapeMode, 0)
                mContentCenter = getBoolean(R.styleable.FlatTextView_flat_content_center, true)

                mShapeMode = getInt(R.styleable.FlatTextView_shapeMode,
                    0
                )
                mFillColor = getColor(R.styleable.FlatTextView_flat_fillColor,
                    defaultColor
                )


                // When flat_pressedColor is absent, the pressed color falls back to the theme's
                // colorControlHighlight, or to 0 if the theme has none.
                val highlightAttrs = context.obtainStyledAttributes(intArrayOf(android.R.attr.colorControlHighlight))
                val highlightColor = highlightAttrs.getColor(0, 0)
                highlightAttrs.recycle()
                mPressedColor = getColor(R.styleable.FlatTextView_flat_pressedColor,
                    highlightColor
                )
                mStrokeColor = getColor(R.styleable.FlatTextView_flat_strokeColor, 0)
                mStrokeWidth = getDimensionPixelSize(
                    R.styleable.FlatTextView_flat_strokeWidth,
                    0
                )
                mCornerRadius = getDimensionPixelSize(
                    R.styleable.FlatTextView_flat_cornerRadius,
                    0
                )
                mCornerPosition = getInt(R.styleable.FlatTextView_flat_cornerPosition, -1)
                mActiveEnable = getBoolean(R.styleable.FlatTextView_flat_activeEnable, false)
                mDrawablePosition = getInt(R.styleable.FlatTextView_flat_drawablePosition, -1)
                mStartColor = getColor(
                    R.styleable.FlatTextView_flat_startColor,
                    defaultColor
                )
                mEndColor = getColor(
                    R.styleable.FlatTextView_flat_endColor,
                    defaultColor
                )
                mOrientation = getColor(R.styleable.FlatTextView_flat_orientation, 0)
            }
        }
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Runs on every measure pass, so values changed through the fields take effect the next
        // time the view is measured.
        normalGradientDrawable.apply {
            if (mStartColor != defaultColor && mEndColor != defaultColor) {
                this.colors = intArrayOf(mStartColor, mEndColor)
                when (mOrientation) {
                    0 -> this.orientation = GradientDrawable.Orientation.TOP_BOTTOM
                    1 -> this.orientation = GradientDrawable.Orientation.LEFT_RIGHT
                }
            } else {
                this.setColor(mFillColor)
            }
            when (mShapeMode) {
                0   -> this.shape = GradientDrawable.RECTANGLE
                1   -> this.shape = GradientDrawable.LINE
                2   -> this.shape = GradientDrawable.OVAL
                3   -> this.shape = GradientDrawable.RING
            }
            // Example: -1 with a 16px radius rounds all corners by 16; a value of 3 rounds only
            // the two top corners.
            if (mCornerPosition == -1) {
                this.cornerRadius = mCornerRadius.toFloat()
            } else {
                this.cornerRadii = getCornerRadiusByPosition()
            }
            if (mStrokeColor != 0) {
                this.setStroke(mStrokeWidth, mStrokeColor)
            }
        }
        // With mActiveEnable set, the gradient becomes the ripple's content layer and
        // mPressedColor its ripple color, with no mask.
        background = if (mActiveEnable) {
            RippleDrawable(ColorStateList.valueOf(mPressedColor), normalGradientDrawable, null)
        } else {
            normalGradientDrawable
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        if (mDrawablePosition > -1) {
            val drawable = compoundDrawables[mDrawablePosition]
            if (drawable != null) {
                val drawablePadding = compoundDrawablePadding

                // 0:左 1:上 2:右 3:下
                when (mDrawablePosition) {
                    0, 2 -> {
                        // Example: a 24px icon, 100px of text and 8px padding give contentWidth
                        // 132; in a 300px view the right padding becomes 168, and onDraw shifts
                        // the canvas by (300 - 132) / 2 = 84.
                        contentWidth = drawable.intrinsicWidth + paint.measureText(text.toString()) + drawablePadding
                        setPadding(0, 0, (this.width - contentWidth).toInt(), 0)
                    }
                    1, 3 -> {
                        contentHeight = run {
                            val metrics = paint.fontMetrics
                            // Each line is counted as the rounded-up distance from ascent to
                            // descent, plus lineSpacingExtra between lines; ascent -28.5 and
                            // descent 7.2 give 36 per line, so two lines with 4 extra give 76.
                            val lineHeight = ceil(metrics.descent.toDouble() - metrics.ascent).toFloat() * lineCount + (lineCount - 1) * (lineSpacingExtra)
                            drawable.intrinsicHeight + drawablePadding + lineHeight
                        }
                        setPadding(0, 0, 0, (this.height - contentHeight).toInt())
                    }
                }
            }
        }

        // Gravity is set again on each layout pass, overriding any gravity given in XML while
        // mContentCenter is true.
        if (mContentCenter) {
            this.gravity = Gravity.CENTER
        }
        // Makes the view clickable so that the ripple gets pressed states.
        if (mActiveEnable) {
            this.isClickable = true
        }
    }



    override fun onDraw(canvas: Canvas)  {
        // The horizontal case returns after drawing, so a horizontal and a vertical shift are
        // never both applied.
        if (contentWidth > 0 && (mDrawablePosition == 0 || mDrawablePosition == 2)) {
            canvas.translate((this.width - contentWidth)/2, 0f)
            super.onDraw(canvas)
            return
        }
        if (contentHeight > 0 && (mDrawablePosition == 1 || mDrawablePosition == 3)) {
            canvas.translate(0f, (this.height - contentHeight)/2)
        }
        super.onDraw(canvas)
    }


    //每个圆角的半径为8个值具体到某个角的某个值是有关系的（左上角为：0、1，右上角为：2、3，
    //右下角为：4、5，左下角为：6、7）
    private fun getCornerRadiusByPosition(): FloatArray {
        // Eight values are stored as an x and a y radius for each corner in the order top-left,
        // top-right, bottom-right, bottom-left; corners whose flag is absent keep 0.
        val radius = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)
        val fRadius = mCornerRadius.toFloat()
        if (containsFlag(mCornerPosition, TOP_LEFT)) {
            radius[0] = fRadius
            radius[1] = fRadius
        }
        if (containsFlag(mCornerPosition, TOP_RIGHT)) {
            radius[2] = fRadius
            radius[3] = fRadius
        }
        if (containsFlag(mCornerPosition, BOTTOM_RIGHT)) {
            radius[4] = fRadius
            radius[5] = fRadius
        }
        if (containsFlag(mCornerPosition, BOTTOM_LEFT)) {
            radius[6] = fRadius
            radius[7] = fRadius
        }
        return radius
    }


    /**
     * Replaces the current background with a ripple around the shared gradient drawable, whatever
     * the background was before.
     */
    fun setShapeActiveEnable() {
        mActiveEnable = true
        isClickable = true
        background = RippleDrawable(
            ColorStateList.valueOf(mPressedColor),
            normalGradientDrawable,
            null
        )
    }



    /**
     * The radius is stored truncated to Int for later onMeasure passes, while the current
     * background receives the exact Float.
     */
    fun setShapeCornerRadius(radius: Float) {
        mCornerRadius = radius.toInt()
        updateDrawable { drawable ->
            drawable?.cornerRadius = radius
        }
    }


    /**
     * strokeWidth is given in dp and converted with dp2px; 0 keeps the previous width. storkColor
     * is a color resource resolved with getColorRes.
     */
    fun setShapeStorkColor(@ColorRes storkColor: Int, strokeWidth: Float = 0f)  =
        updateDrawable { drawable ->
            if (strokeWidth != 0f) mStrokeWidth = context.dp2px(strokeWidth).toInt()
            mStrokeColor = context.getColorRes(storkColor)
            drawable?.setStroke(mStrokeWidth, mStrokeColor)
        }



    /**
     * Same as setShapeStorkColor, but storkColor is already a color value.
     */
    fun setShapeStorkColorInt (@ColorInt storkColor: Int, strokeWidth: Float = 0f) =
        updateDrawable { drawable ->
            if (strokeWidth != 0f) mStrokeWidth = context.dp2px(strokeWidth).toInt()
            mStrokeColor = storkColor
            drawable?.setStroke(mStrokeWidth, mStrokeColor)
        }



    /**
     * fillColor is a color resource; the resolved value also replaces the fill that onMeasure
     * uses.
     */
    fun setShapeFillColor(@ColorRes fillColor: Int) =
        updateDrawable { drawable ->
            mFillColor = context.getColorRes(fillColor)
            drawable?.setColor(mFillColor)
        }



    fun setShapeFillColorInt (@ColorInt fillColor: Int) =
        updateDrawable { drawable ->
            mFillColor = fillColor
            drawable?.setColor(mFillColor)
        }


    /**
     * 刷新
     */
    private fun updateDrawable(block: (GradientDrawable?)->Unit) {
        (background as? GradientDrawable?).apply {
            // The block receives null when the background is not a GradientDrawable, for example
            // when it is a ripple; field changes made in the block are kept either way and are
            // picked up on the next onMeasure.
            block.invoke(this)
            background = this
        }
    }

    /**
     * 包含指定flag位
     */
    private fun containsFlag(flagSet: Int, flag: Int): Boolean {
        // True only when every bit of flag is already in flagSet: 5 or 1 = 5 gives true, 5 or 2 =
        // 7 gives false.
        return flagSet or flag == flagSet
    }



}
