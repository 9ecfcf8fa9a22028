/*
 * Shows an icon stacked above a single-line label inside a vertical, centred LinearLayout, with
 * both child views built in code from the TextImageButton styled attributes. Click handling comes
 * from PdpViewClickDelegate through the IPdpViewClick interface, and its initView is called once
 * the children exist. Tagging the view with R.id.pdp_view_enable_tag set to false renders the icon
 * in greyscale, and any other value restores it.
 */
package com.renvatec.sdk.widgets

import android.content.Context
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.renvatec.sdk.sdk_rj.R
import com.renvatec.sdk.widgets.delegate.IPdpViewClick
import com.renvatec.sdk.widgets.delegate.PdpViewClickDelegate

class TextImageButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes), IPdpViewClick by PdpViewClickDelegate() {
    private var imageView: ImageView? = null
    private var textView: TextView? = null

    /**
     * These expose the child views for direct styling; both are assigned during construction.
     */
    val iconImg: ImageView?
        get() = imageView

    val iconText: TextView?
        get() = textView

    init {
        init(context, attrs)
        initView(this)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        // 获取属性
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.TextImageButton)
        val text = attributes.getString(R.styleable.TextImageButton_nb_text)
        // The size is read in pixels and applied with COMPLEX_UNIT_PX, so the 10f default is 10
        // px, not 10 sp.
        val textSize = attributes.getDimension(R.styleable.TextImageButton_nb_textSize, 10f)
        val textColor =
            attributes.getColor(
                R.styleable.TextImageButton_nb_textColor,
                Color.parseColor("#424242")
            )
        // 0 means no image attribute was given, and the ImageView is then left empty.
        val mResource = attributes.getResourceId(R.styleable.TextImageButton_nb_image, 0)
        // An image size of 0 keeps the icon at wrap content; any other value makes it a square of
        // that many pixels.
        val imageSize = attributes.getDimension(R.styleable.TextImageButton_nb_image_size, 0f)
        val imageTextInterval =
            attributes.getDimension(R.styleable.TextImageButton_nb_image_text_interval, 0f)
        // 设置文字
        textView = TextView(context).apply {
            id = generateViewId()
            setText(text)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            setTextColor(textColor)
            gravity = Gravity.CENTER
            setMaxLines(1)
            setIncludeFontPadding(false)
        }
        // 设置图片
        imageView = ImageView(context).apply {
            id = generateViewId()
            if (mResource != 0) {
                setImageResource(mResource)
            }
        }
        // -2 is WRAP_CONTENT for both width and height.
        var layoutParam = ConstraintLayout.LayoutParams(-2, -2)
        if (imageSize != 0f) {
            layoutParam.width = imageSize.toInt()
            layoutParam.height = layoutParam.width
        }
        layoutParam.startToStart = 0
        layoutParam.endToEnd = 0
        layoutParam.topToTop = 0
        layoutParam.bottomToTop = imageView!!.getId()
        layoutParam.verticalChainStyle = ConstraintSet.CHAIN_PACKED
        // The bottom margin is the gap between icon and label, taken from nb_image_text_interval.
        layoutParam.bottomMargin = imageTextInterval.toInt()
        addView(imageView, layoutParam)
        layoutParam = ConstraintLayout.LayoutParams(-2, -2)
        layoutParam.startToStart = 0
        layoutParam.endToEnd = 0
        layoutParam.topToBottom = imageView!!.getId()
        layoutParam.bottomToBottom = 0
        addView(textView, layoutParam)
        // Recycled only after every value is read, since the TypedArray must not be used
        // afterwards.
        attributes.recycle()
    }

    /**
     * A zero id is ignored, so this cannot clear the current icon; setImageDrawable likewise
     * ignores null.
     */
    fun setImageRes(resId: Int) {
        if (resId != 0) {
            imageView?.setImageResource(resId)
        }
    }

    fun setImageDrawable(drawable: Drawable?) {
        if (drawable != null) {
            imageView?.setImageDrawable(drawable)
        }
    }

    fun setText(text: CharSequence) {
        textView?.text = text
    }

    fun setTextColor(color: Int) {
        textView?.setTextColor(color)
    }

    /**
     * Only this keyed overload reacts, and the tag is still stored by super. Comparing with false
     * means null, true or any other object clears the greyscale filter.
     */
    override fun setTag(key: Int, tag: Any?) {
        super.setTag(key, tag)
        when (key) {
            R.id.pdp_view_enable_tag -> {
                if (tag == false) {
                    val saturationMatrix = ColorMatrix()
                    // Saturation 0 turns the icon's colours into shades of grey.
                    saturationMatrix.setSaturation(0f)
                    val colorFilter = ColorMatrixColorFilter(saturationMatrix)
                    imageView?.colorFilter = colorFilter
                } else {
                    imageView?.clearColorFilter()
                }
            }
            else -> {
            }
        }
    }

}
