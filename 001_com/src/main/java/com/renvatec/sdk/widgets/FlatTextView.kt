/*
 * A TextView that paints its own background from XML attributes or setters: a fill or two-color
 * gradient, a shape kind, corner radii for all or chosen corners, a stroke and an optional ripple.
 * Init reads the attributes once into private fields. Each onMeasure writes those fields into one
 * lazily made GradientDrawable and sets it, or a ripple wrapping it, as the background. For a
 * compound drawable, onLayout measures text plus icon and pads the right or bottom edge, then
 * onDraw shifts the canvas by half the spare space to center the group. The public setters change
 * fields and patch the current background directly.
 */
package com.renvatec.sdk.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.util.AttributeSet
import android.view.Gravity

import androidx.appcompat.widget.AppCompatTextView

import com.renvatec.sdk.nb_tools.dp2px
import com.renvatec.sdk.nb_tools.getColorRes
import com.renvatec.sdk.nb_tools.parseAttrs
import com.renvatec.sdk.sdk_rj.R

import kotlin.math.ceil

class FlatTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    AppCompatTextView(context, attrs) {

    /**
     * Bit flags for mCornerPosition that can be ORed together, e.g. TOP_LEFT or BOTTOM_RIGHT = 5
     * rounds those two corners.
     */
    private companion object {
        // 圆角位置
        @Deprecated("")
        const val TOP_LEFT = 0x1 shl 0
        @Deprecated("")
        const val TOP_RIGHT = 0x1 shl 1
        @Deprecated("")
        const val BOTTOM_RIGHT = 0x1 shl 2
        @Deprecated("")
        const val BOTTOM_LEFT = 0x1 shl 3
    }

    // 增加排除 font padding
    private var mExcludeFontPadding: Boolean = false

    /**
     * Index into onMeasure's shape table: 0 rectangle, 1 oval, 2 line, 3 ring. Other values leave
     * the shape unchanged.
     */
    private var mShapeMode: Int = 0

    // 内容居中
    private var mContentCenter = true
    /**
     * White also acts as a sentinel: the gradient is used only when both start and end colors
     * differ from it, so a gradient with a white end falls back to the plain fill.
     */
    private val defaultColor = Color.WHITE

    private var mFillColor = defaultColor
    private var mPressedColor: Int = 0
    private var mStrokeColor: Int = 0
    private var mStrokeWidth: Int = 0
    private var mCornerRadius: Int = 0
    /**
     * Width or height of text plus icon, computed in onLayout. onDraw translates only when the
     * value is positive.
     */
    private var contentWidth = 0f
    private var contentHeight = 0f

    //4 个角中圆角的位置
    private var mCornerPosition: Int = -1
    private var mActiveEnable: Boolean = false
    /**
     * Index into compoundDrawables (0 left, 1 top, 2 right, 3 bottom). -1 turns off centering of
     * the icon group.
     */
    private var mDrawablePosition = -1
    private var mStartColor = defaultColor
    private var mEndColor = defaultColor
    private var mOrientation: Int = 0

    /**
     * One instance is reused by every onMeasure pass and as the ripple content, so settings from
     * earlier passes stay on it.
     */
    private val normalGradientDrawable: GradientDrawable by lazy {
        GradientDrawable().apply {
        }
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        if (mExcludeFontPadding) {
            val spannableBuilder = getExcludeSpannableString(text)
            super.setText(spannableBuilder, type)
        } else {
            super.setText(text, type)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        normalGradientDrawable.apply {
            // Example: start red, end blue and orientation 1 give a left-to-right red-to-blue
            // fill. If either color is white, setColor(mFillColor) is used instead.
            if (mStartColor != defaultColor && mEndColor != defaultColor) {
                colors = intArrayOf(mStartColor, mEndColor)
                when (mOrientation) {
                    0 -> orientation = GradientDrawable.Orientation.TOP_BOTTOM
                    1 -> orientation = GradientDrawable.Orientation.LEFT_RIGHT
                }
            } else {
                setColor(mFillColor)
            }
            when (mShapeMode) {
                0 -> shape = GradientDrawable.RECTANGLE
                1 -> shape = GradientDrawable.OVAL
                2 -> shape = GradientDrawable.LINE
                3 -> shape = GradientDrawable.RING
            }

            //设置圆角角度
            if (mCornerPosition == -1) {
                cornerRadius = mCornerRadius.toFloat()
            } else {
                cornerRadii = getCornerRadiusByPosition()
            }

            // The default transparent stroke color skips setStroke, so there is no border by
            // default.
            if (mStrokeColor != Color.TRANSPARENT) {
                //设置边框颜色
                setStroke(mStrokeWidth, mStrokeColor)
            }
        }

        //点击水波纹效果
        val drawable: Drawable = if (mActiveEnable) {
            RippleDrawable(
                ColorStateList.valueOf(mPressedColor),
                normalGradientDrawable,
                null
            )
        } else {
            normalGradientDrawable
        }
        // This runs on every measure, so a background assigned elsewhere before measuring is
        // replaced.
        background = drawable
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (mDrawablePosition > -1) {
            // An entry can be null; then no padding is changed.
            val drawable = compoundDrawables[mDrawablePosition]
            drawable?.let {
                val padding = compoundDrawablePadding
                when (mDrawablePosition) {
                    0, 2 -> {
                        contentWidth =
                            paint.measureText(text.toString()) + it.intrinsicWidth + padding
                        // Right padding equal to the spare width makes the text area exactly as
                        // wide as text plus icon, and onDraw then shifts it right by half.
                        // Example: width 300, text 120, icon 24, padding 8 give contentWidth 152,
                        // right padding 148 and a shift of 74.
                        setPadding(0, 0, (width - contentWidth).toInt(), 0)
                    }
                    1, 3 -> {
                        val iconHeight = it.intrinsicHeight
                        val fontMetrics = paint.fontMetrics
                        val textHeight =
                            ceil(fontMetrics.descent.toDouble() - fontMetrics.ascent).toFloat()
                        // Extra spacing falls only between lines, hence lineCount - 1.
                        val lineSpacing = (lineCount - 1) * lineSpacingExtra
                        // Example: textHeight 20, two lines, extra spacing 4, icon 24, padding 8
                        // give 40 + 4 + 24 + 8 = 76.
                        contentHeight = textHeight * lineCount + lineSpacing + iconHeight + padding
                        setPadding(0, 0, 0, (height - contentHeight).toInt())
                    }
                }
            }
        }

        // This is set on each layout, so with the flag on it overrides a gravity set in code.
        if (mContentCenter) {
            gravity = Gravity.CENTER
        }

        if (mActiveEnable) {
            isClickable = true
        }
    }

    override fun onDraw(canvas: Canvas) {
        // Positions 0 and 2 shift horizontally and 1 and 3 vertically; at most one branch applies.
        when {
            contentWidth > 0 && (mDrawablePosition == 0 || mDrawablePosition == 2) -> {
                canvas.translate((width - contentWidth) / 2, 0f)
            }
            contentHeight > 0 && (mDrawablePosition == 1 || mDrawablePosition == 3) -> {
                canvas.translate(0f, (height - contentHeight) / 2)
            }
        }
        super.onDraw(canvas)
    }

    /**
     * Returns the 8 values GradientDrawable.cornerRadii expects: x and y radius pairs for
     * top-left, top-right, bottom-right and bottom-left, in that order.
     */
    private fun getCornerRadiusByPosition(): FloatArray {
        val cornerRadii = floatArrayOf(
            0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f
        )
        val radius = mCornerRadius.toFloat()

        if (containsFlag(mCornerPosition, TOP_LEFT)) {
            cornerRadii[0] = radius
            cornerRadii[1] = radius
        }

        if (containsFlag(mCornerPosition, TOP_RIGHT)) {
            cornerRadii[2] = radius
            cornerRadii[3] = radius
        }

        if (containsFlag(mCornerPosition, BOTTOM_RIGHT)) {
            cornerRadii[4] = radius
            cornerRadii[5] = radius
        }

        if (containsFlag(mCornerPosition, BOTTOM_LEFT)) {
            cornerRadii[6] = radius
            cornerRadii[7] = radius
        }
        return cornerRadii
    }

    /**
     * True when every bit of flag is already in flagSet, e.g. (5, 4) is true and (5, 2) is false.
     * The -1 case never gets here, because onMeasure uses cornerRadius for it.
     */
    private fun containsFlag(flagSet: Int, flag: Int) = flagSet or flag == flagSet

    init {
        includeFontPadding = false
        // Without attrs the fields keep their defaults: white fill, no stroke, rectangle, centered
        // content.
        attrs?.let {
            it.parseAttrs(context, R.styleable.FlatTextView) {
                mShapeMode = getInt(R.styleable.FlatTextView_shapeMode, 0)
                mContentCenter = getBoolean(R.styleable.FlatTextView_flat_content_center, true)
                //是否排除上下多余字体空间
                mExcludeFontPadding =
                    getBoolean(R.styleable.FlatTextView_flat_exclude_font_padding, false)
                mShapeMode = getInt(R.styleable.FlatTextView_shapeMode, 0)
                mFillColor = getColor(R.styleable.FlatTextView_flat_fillColor, defaultColor)
                // The pressed color defaults to the theme's colorControlHighlight.
                mPressedColor = getColor(
                    R.styleable.FlatTextView_flat_pressedColor,
                    themeHighlightColor()
                )
                mStrokeColor = getColor(R.styleable.FlatTextView_flat_strokeColor, Color.TRANSPARENT)
                mStrokeWidth = getDimensionPixelSize(R.styleable.FlatTextView_flat_strokeWidth, 0)
                mCornerRadius =
                    getDimensionPixelSize(R.styleable.FlatTextView_flat_cornerRadius, 0)
                mCornerPosition = getInt(R.styleable.FlatTextView_flat_cornerPosition, -1)
                mActiveEnable = getBoolean(R.styleable.FlatTextView_flat_activeEnable, false)
                mDrawablePosition = getInt(R.styleable.FlatTextView_flat_drawablePosition, -1)
                mStartColor = getColor(R.styleable.FlatTextView_flat_startColor, defaultColor)
                mEndColor = getColor(R.styleable.FlatTextView_flat_endColor, defaultColor)
                mOrientation = getColor(R.styleable.FlatTextView_flat_orientation, 0)
            }
        }
    }

    /*
     set
     */

    fun setShapeActiveEnable() {
        // The current background is wrapped only if it is a bare GradientDrawable. Later onMeasure
        // passes also rebuild the ripple from mActiveEnable.
        mActiveEnable = true
        isClickable = true
        val colorStateList = ColorStateList.valueOf(mPressedColor)
        (background as? GradientDrawable)?.let {
            background = RippleDrawable(colorStateList, it, null)
        }
    }

    private fun themeHighlightColor(): Int {
        // Reads the theme attribute and recycles the TypedArray. It returns transparent when the
        // theme lacks the attribute.
        val a = context.obtainStyledAttributes(intArrayOf(android.R.attr.colorControlHighlight))
        val color = a.getColor(0, Color.TRANSPARENT)
        a.recycle()
        return color
    }
    /**
     * Set the shape coner radius
     */
    fun setShapeCornerRadius(radius: Float) {
        // The field used by later onMeasure passes is truncated to whole pixels, but the current
        // drawable gets the exact value.
        mCornerRadius = radius.toInt()
        updateDrawable {
            it?.cornerRadius = radius
        }
    }

    /**
     * Set the shape stork color
     * the params of strokeWidth by dp
     */
    fun setShapeStorkColor(storkColor: Int, strokeWidth: Float = 0f) {
        if (strokeWidth != 0f) {
            // The width changes only for a nonzero dp value; 0 keeps the previous width.
            mStrokeWidth = context.dp2px(strokeWidth).toInt()
        }
        // storkColor is a color resource id resolved through getColorRes, while
        // setShapeStorkColorInt takes the color value itself.
        mStrokeColor = context.getColorRes(storkColor)
        updateDrawable {
            it?.setStroke(mStrokeWidth, mStrokeColor)
        }
    }

    /**
     * Set the shape stork color
     * the params of strokeWidth by dp
     */
    fun setShapeStorkColorInt(storkColor: Int, strokeWidth: Float = 0f) {
        if (strokeWidth != 0f) {
            mStrokeWidth = context.dp2px(strokeWidth).toInt()
        }
        mStrokeColor = storkColor
        updateDrawable {
            it?.setStroke(mStrokeWidth, mStrokeColor)
        }
    }


    /**
     * Set the shape fill color
     */
    fun setShapeFillColor(fillColor: Int) {
        mFillColor = fillColor
        updateDrawable {
            it?.setColor(mFillColor)
        }
    }

    /**
     * block receives the background only if it is a GradientDrawable, otherwise null, and that
     * same value is then assigned back as background.
     */
    private fun updateDrawable(block: (GradientDrawable?) -> Unit) {
        val gradientDrawable =
            if (background is GradientDrawable) {
                background as GradientDrawable
            } else {
                null
            }
        gradientDrawable.apply(block)
        background = gradientDrawable
    }

}
