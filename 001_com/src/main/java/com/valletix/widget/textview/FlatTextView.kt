/*
 * Draws a configurable shape background behind its text and can center a block made of text plus
 * one compound drawable. Attributes are read once into fields in init, and every measure pass
 * rebuilds one shared GradientDrawable from those fields (gradient or solid fill, shape, corners,
 * stroke) and sets it as the background, wrapped in a ripple when the active flag is on. Layout
 * then sizes the chosen compound drawable together with the text and pads the far side so they
 * pack together, and onDraw shifts the canvas by half that padding. Public setters update the
 * fields and patch the background in place when it is a bare GradientDrawable.
 */
package com.valletix.widget.textview

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.util.AttributeSet
import android.view.Gravity

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatTextView

import com.valletix.extension.dp2px
import com.valletix.extension.getColorRes
import com.valletix.extension.parseAttrs
import com.valletix.widget.R

import kotlin.math.ceil

class FlatTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    /**
     * These are bit flags for mCornerPosition that combine with or, so a value of 5 means top-left
     * plus bottom-right.
     */
    private companion object {
        @Deprecated("")
        const val TOP_LEFT = 0x1

        @Deprecated("")
        const val TOP_RIGHT = 0x1 shl 1

        @Deprecated("")
        const val BOTTOM_RIGHT = 0x1 shl 2

        @Deprecated("")
        const val BOTTOM_LEFT = 0x1 shl 3

    }

    /**
     * Together with contentWidth, this is set by onLayout from the packed content size and read by
     * onDraw to center it; 0 means no shift.
     */
    private var contentHeight = 0f

    private var contentWidth = 0f

    private val defaultColor = Color.WHITE

    /** 是否水平和垂直居中，默认开启 */
    private var mContentCenter = true

    private var mFillColor = defaultColor

    private var mPressedColor = 0

    private var mStartColor = defaultColor

    private var mEndColor = defaultColor

    private var mCornerRadius = 0

    private var mStrokeColor = 0

    private var mStrokeWidth = 0

    /**
     * -1 selects one uniform radius; any other value is read as a set of the corner bit flags.
     */
    private var mCornerPosition = -1

    private var mActiveEnable = false

    /**
     * -1 turns off content packing; 0 to 3 pick the left, top, right or bottom slot of
     * compoundDrawables.
     */
    private var mDrawablePosition = -1

    private var mShapeMode = 0

    private var mOrientation = 0

    /**
     * One instance is reused by every measure pass and by setShapeActiveEnable, so each rebuild
     * reconfigures the same object rather than making a new one.
     */
    private val normalGradientDrawable: GradientDrawable by lazy { GradientDrawable() }

    init {
        attrs?.parseAttrs(context, R.styleable.FlatTextView) {
            mShapeMode = getInt(
                R.styleable.FlatTextView_shapeMode,
                0
            )
            mContentCenter = getBoolean(R.styleable.FlatTextView_flat_content_center, true)

            mShapeMode = getInt(
                R.styleable.FlatTextView_shapeMode,
                0
            )
            mFillColor = getColor(R.styleable.FlatTextView_flat_fillColor, defaultColor)
            // The theme's colorControlHighlight is the fallback pressed color when the attribute
            // is absent.
            val highlightAttrs = context.obtainStyledAttributes(intArrayOf(android.R.attr.colorControlHighlight))
            val highlightColor = highlightAttrs.getColor(0, 0)
            highlightAttrs.recycle()
            mPressedColor = getColor(
                R.styleable.FlatTextView_flat_pressedColor,
                highlightColor
            )
            mStrokeColor = getColor(R.styleable.FlatTextView_flat_strokeColor, 0)
            mStrokeWidth = getDimensionPixelSize(R.styleable.FlatTextView_flat_strokeWidth, 0)
            mCornerRadius = getDimensionPixelSize(R.styleable.FlatTextView_flat_cornerRadius, 0)
            mCornerPosition = getInt(R.styleable.FlatTextView_flat_cornerPosition, -1)
            mActiveEnable = getBoolean(R.styleable.FlatTextView_flat_activeEnable, false)
            mDrawablePosition = getInt(R.styleable.FlatTextView_flat_drawablePosition, -1)
            mStartColor = getColor(R.styleable.FlatTextView_flat_startColor, defaultColor)
            mEndColor = getColor(R.styleable.FlatTextView_flat_endColor, defaultColor)
            mOrientation = getColor(R.styleable.FlatTextView_flat_orientation, 0)
        }

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // 设置渐变颜色优先于设置的纯色
        if (mStartColor != defaultColor) {
            // A gradient needs both ends set to something other than white; if only the start is
            // changed, the solid fill color is used instead.
            if (mEndColor != defaultColor) {
                normalGradientDrawable.colors = intArrayOf(mStartColor, mEndColor)
                when (mOrientation) {
                    0 -> normalGradientDrawable.orientation = GradientDrawable.Orientation.TOP_BOTTOM
                    1 -> normalGradientDrawable.orientation = GradientDrawable.Orientation.LEFT_RIGHT
                    else -> {}
                }
            } else {
                normalGradientDrawable.setColor(mFillColor)
            }
        } else {
            normalGradientDrawable.setColor(mFillColor)
        }
        when (mShapeMode) {
            0 -> normalGradientDrawable.shape = GradientDrawable.RECTANGLE
            1 -> normalGradientDrawable.shape = GradientDrawable.OVAL
            2 -> normalGradientDrawable.shape = GradientDrawable.LINE
            3 -> normalGradientDrawable.shape = GradientDrawable.RING
            else -> {}
        }
        if (mCornerPosition == -1) normalGradientDrawable.cornerRadius =
            mCornerRadius.toFloat() else normalGradientDrawable.cornerRadii =
            getCornerRadiusByPosition()
        // A stroke color of 0 means no stroke is applied, so mStrokeWidth alone has no effect.
        if (mStrokeColor != 0) normalGradientDrawable.setStroke(mStrokeWidth, mStrokeColor)
        // With mActiveEnable on, the shape becomes the ripple's content layer and mPressedColor
        // becomes its ripple color; otherwise the bare shape is the background.
        background =
            if (mActiveEnable) RippleDrawable(
                ColorStateList.valueOf(mPressedColor),
                normalGradientDrawable,
                null
            ) else normalGradientDrawable
    }

    protected override fun onLayout(
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        super.onLayout(changed, left, top, right, bottom)
        // Packing applies only when a slot was chosen and a drawable is actually in it.
        if (mDrawablePosition > -1) {
            val drawables: Array<Drawable?> = compoundDrawables
            val drawable: Drawable? = drawables[mDrawablePosition]
            if (drawable != null) {
                val drawablePadding: Int = compoundDrawablePadding
                val drawableWidth: Int
                when (mDrawablePosition) {
                    0, 2 -> {
                        drawableWidth = drawable.intrinsicWidth
                        val bodyWidth: Float
                        bodyWidth = paint.measureText(text.toString())
                        contentWidth = (drawableWidth.toFloat() + bodyWidth + drawablePadding)
                        // All other paddings are cleared and the leftover width goes to the right,
                        // with the text measured as a single line. Example: width 300, drawable
                        // 24, text 100 and padding 8 give contentWidth 132 and right padding 168,
                        // which onDraw splits by shifting 84.
                        setPadding(0, 0, (width - contentWidth).toInt(), 0)
                    }
                    1, 3 -> {
                        val drawableHeight: Int
                        drawableHeight = drawable.intrinsicHeight
                        val lineHeight: Float = ceil(
                            paint.fontMetrics.descent - paint.fontMetrics.ascent
                        )
                        // The height is the ceiled line height times the line count, plus the
                        // extra spacing between lines. Example: 2 lines of 20 with 4 extra, a 24
                        // drawable and 8 padding give contentHeight 20*2+4+24+8 = 76.
                        val textHeight =
                            lineHeight * lineCount + (lineCount - 1) * lineSpacingExtra
                        contentHeight = (drawableHeight.toFloat() + textHeight + drawablePadding)
                        setPadding(0, 0, 0, (height - contentHeight).toInt())
                    }
                    else -> {}
                }
            }
        }
        // Gravity and clickability are reapplied on every layout pass, so values set from code
        // after inflation are overwritten while these flags are on.
        if (mContentCenter) gravity = Gravity.CENTER
        if (mActiveEnable) isClickable = true
    }

    override fun onDraw(canvas: Canvas) {
        // The translation is half the padding that onLayout added, which moves the packed content
        // to the middle; the horizontal and vertical cases each draw through super once.
        if (contentWidth > 0) {
            if (mDrawablePosition == 0 || mDrawablePosition == 2) {
                canvas.translate((width - contentWidth) / 2, 0f)
                super.onDraw(canvas)
                return
            }
        }
        if (contentHeight > 0) {
            if (mDrawablePosition == 1 || mDrawablePosition == 3) {
                canvas.translate(0f, (height - contentHeight) / 2)
            }
        }
        super.onDraw(canvas)
    }

    /**
     * Returns the eight radii GradientDrawable expects, as x,y pairs for top-left, top-right,
     * bottom-right and bottom-left. Example: position 5 with radius 12 yields 12,12,0,0,12,12,0,0.
     */
    private fun getCornerRadiusByPosition(): FloatArray {
        val radiusArray = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)
        val radius = mCornerRadius.toFloat()
        if (containsFlag(
                mCornerPosition, TOP_LEFT
            )
        ) {
            radiusArray[0] = radius
            radiusArray[1] = radius
        }
        if (containsFlag(
                mCornerPosition, TOP_RIGHT
            )
        ) {
            radiusArray[2] = radius
            radiusArray[3] = radius
        }
        if (containsFlag(
                mCornerPosition,
                BOTTOM_RIGHT
            )
        ) {
            radiusArray[4] = radius
            radiusArray[5] = radius
        }
        if (containsFlag(mCornerPosition, BOTTOM_LEFT)) {
            radiusArray[6] = radius
            radiusArray[7] = radius
        }
        return radiusArray
    }

    /**
     * Wraps the same shape drawable that onMeasure builds, so it works before the first measure
     * and when the ripple is already on.
     */
    fun setShapeActiveEnable() {
        mActiveEnable = true
        isClickable = true
        val stateList = ColorStateList.valueOf(mPressedColor)
        val drawable = normalGradientDrawable
        background = RippleDrawable(stateList, drawable, null)
    }

    fun setShapeCornerRadius(radius: Float) {
        // The field keeps the truncated int for the next rebuild, while the live drawable gets the
        // exact float.
        mCornerRadius = radius.toInt()
        updateDrawable { it?.cornerRadius = radius }
    }

    fun setShapeStorkColor(@ColorRes storkColor: Int, strokeWidth: Float = 0f) {
        // A width of 0 keeps the current stroke width; any other value is converted through dp2px
        // first.
        if (strokeWidth != 0f) mStrokeWidth = dp2px(context, strokeWidth).toInt()
        mStrokeColor = context.getColorRes(storkColor)
        updateDrawable { it?.setStroke(mStrokeWidth, mStrokeColor) }
    }

    fun setShapeStorkColorInt(@ColorInt storkColor: Int, strokeWidth: Float = 0f) {
        if (strokeWidth != 0f) mStrokeWidth = dp2px(context, strokeWidth).toInt()
        mStrokeColor = storkColor
        updateDrawable { it?.setStroke(mStrokeWidth, mStrokeColor) }
    }

    fun setShapeFillColor(@ColorRes fillColor: Int) {
        mFillColor = fillColor
        updateDrawable { it?.setColor(mFillColor) }
    }

    fun setShapeFillColorInt(@ColorInt fillColor: Int) {
        mFillColor = fillColor
        updateDrawable { it?.setColor(mFillColor) }
    }

    /**
     * Only a background that is itself a GradientDrawable reaches block; when a ripple is
     * installed, block receives null.
     */
    private fun updateDrawable(block: (GradientDrawable?) -> Unit) {
        val drawable = background as? GradientDrawable
        block(drawable)
        background = drawable
    }

    /**
     * This is true only when every bit of flag is already in flagSet, since or-ing it in leaves
     * the set unchanged.
     */
    private fun containsFlag(flagSet: Int, flag: Int) = flagSet or flag == flagSet
}
