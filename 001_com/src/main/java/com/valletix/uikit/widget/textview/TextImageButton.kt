/*
 * Lays out one text label and one image in a LinearLayout, creating both in code from XML
 * attributes. The image goes on the side named by uikit_btn_image_direction. That direction sets
 * the orientation, the order in which the two children are added, and which image margin carries
 * the image-text interval. The created children are kept in two fields so the public setters can
 * change text, colour and image later. scaleSize multiplies the current text size, image size and
 * that margin in place.
 */
package com.valletix.uikit.widget.textview

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import com.valletix.uikit.R
import com.valletix.utilkit.image.load

/**
 *
 *<p>
 * 图片与文字组合的按钮，图片位置可配置
 *</p>
 */
class TextImageButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Filled in by init during construction, so both are non-null once the constructor returns.
     */
    private var textView: TextView? = null
    private var imageView: ImageView? = null

    /**
     * Runs after the property initializers above, so textView and imageView must stay declared
     * before this block; declared after it, their null initializers would overwrite the views init
     * just stored.
     */
    init {
        init(context, attrs)
    }

    // 此处gravity默认是居中
    private fun init(context: Context, attrs: AttributeSet?) {
        gravity = Gravity.CENTER
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.TextImageButton)
        val text = typeArray.getString(R.styleable.TextImageButton_uikit_btn_text)
        // getDimension returns pixels and the value is applied with COMPLEX_UNIT_PX, so the
        // fallback is 10px, not 10sp.
        val textSize = typeArray.getDimension(R.styleable.TextImageButton_uikit_btn_textSize, 10f)
        val textColor = typeArray.getColor(R.styleable.TextImageButton_uikit_btn_textColor, Color.parseColor("#424242"))
        val imageResId = typeArray.getResourceId(R.styleable.TextImageButton_uikit_btn_image, 0)
        val imageSize = typeArray.getDimension(R.styleable.TextImageButton_uikit_btn_image_size, 0f)
        val interval = typeArray.getDimension(R.styleable.TextImageButton_uikit_btn_image_text_interval, 0F)
        // Falls back to LEFT (3) when the attribute is missing.
        val imagePosition = typeArray.getInt(R.styleable.TextImageButton_uikit_btn_image_direction, LEFT)
        // LEFT and RIGHT put the children side by side; TOP, BOTTOM and any other value stack
        // them.
        orientation = if (imagePosition == RIGHT || imagePosition == LEFT) {
            HORIZONTAL
        } else {
            VERTICAL
        }

        // 初始化文本
        val tvLayoutParams = TextView(context).apply {
            id = View.generateViewId()
            this.text = text
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            setTextColor(textColor)
            gravity = Gravity.CENTER
            maxLines = 1
            includeFontPadding = false
            textView = this
        }

        // 初始化图片
        val image = ImageView(context).apply {
            id = View.generateViewId()
            if (imageResId != 0) {
                setImageResource(imageResId)
            }
            imageView = this
        }

        val imageLayoutParam = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // A non-zero size makes the image a square of that many pixels, truncated, so 24.7px gives
        // 24 by 24; zero leaves both dimensions at wrap_content.
        if (imageSize != 0f) {
            imageLayoutParam.width = imageSize.toInt()
            imageLayoutParam.height = imageLayoutParam.width
        }
        // 图文间距加在图片朝向文字的一侧
        when (imagePosition) {
            TOP -> imageLayoutParam.bottomMargin = interval.toInt()
            BOTTOM -> imageLayoutParam.topMargin = interval.toInt()
            RIGHT -> imageLayoutParam.leftMargin = interval.toInt()
            LEFT -> imageLayoutParam.rightMargin = interval.toInt()
            else -> imageLayoutParam.bottomMargin = 0
        }

        val textLayoutParam = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
        )

        // TOP and LEFT add the image first; BOTTOM, RIGHT and unknown values add the text first,
        // so an unknown value looks like BOTTOM without spacing.
        when (imagePosition) {
            TOP, LEFT -> {
                addView(image, imageLayoutParam)
                addView(tvLayoutParams, textLayoutParam)
            }
            else -> {
                addView(tvLayoutParams, textLayoutParam)
                addView(image, imageLayoutParam)
            }
        }

        // Recycled only after every attribute has been read, since the TypedArray must not be used
        // afterwards.
        typeArray.recycle()
    }

    /**
     * 设置图片
     * @param resId Int
     */
    fun setImageRes(resId: Int) {
        // 0 is ignored, so an image set earlier cannot be cleared through this method.
        if (resId != 0) {
            imageView?.setImageResource(resId)
        }
    }

    fun setImageUrl(url: String) {
        // Only the empty string is skipped; anything else, including whitespace, goes to load.
        if (url.isNotEmpty()) {
            imageView?.load(url)
        }
    }

    fun setText(text: CharSequence) {
        textView?.text = text
    }


    fun setTextColor(@ColorInt textColor: Int) {
        textView?.setTextColor(textColor)
    }

    /**
     * Multiplies the current sizes, so repeated calls compound: 1.5 twice gives 2.25 times the
     * original, and each integer truncation is carried forward.
     */
    fun scaleSize(scale: Float) {
        textView?.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * scale)
        }

        val imageLayoutParams = imageView?.layoutParams

        // addView gave the image LinearLayout.LayoutParams, which are MarginLayoutParams; any
        // other params type skips the image scaling.
        val layoutParams = if (imageLayoutParams is ViewGroup.MarginLayoutParams) {
            imageLayoutParams
        } else {
            null
        }

        layoutParams?.apply {
            // Only positive sizes are scaled, leaving the negative WRAP_CONTENT and MATCH_PARENT
            // constants untouched; a 20px image with scale 1.5 becomes 30px.
            if (width > 0) width = (width * scale).toInt()
            if (height > 0) height = (height * scale).toInt()
            // Only the first non-zero margin in the order bottom, top, left, right is scaled; init
            // sets at most one of them, the interval.
            when {
                bottomMargin != 0 -> bottomMargin = (bottomMargin * scale).toInt()
                topMargin != 0 -> topMargin = (topMargin * scale).toInt()
                leftMargin != 0 -> leftMargin = (leftMargin * scale).toInt()
                rightMargin != 0 -> rightMargin = (rightMargin * scale).toInt()
            }
        }
        // The params were changed in place rather than set again, so this request is what gets the
        // new sizes measured.
        requestLayout()
    }

    companion object {
        /**
         * Compared against the integer read from uikit_btn_image_direction in init.
         */
        private const val TOP = 0
        private const val BOTTOM = 1
        private const val RIGHT = 2
        private const val LEFT = 3
    }
}
