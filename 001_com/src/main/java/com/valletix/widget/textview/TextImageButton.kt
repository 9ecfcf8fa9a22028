/*
 * A composite button that lays out a TextView and an ImageView inside a ConstraintLayout as a
 * packed chain, with the image placed on one of four sides of the text, plus a third ImageView
 * centered over the image. The constructor's init block reads styled attributes once, builds the
 * three children with generated ids, wires their constraints through setImageDirection and adds
 * them. Later setters change the children's properties or layout params in place.
 * setImageDirection can also be called again with null params to clear and rewrite the existing
 * constraints. Apart from the children, imageMode is the only state, and it decides whether the
 * center icon is visible.
 */
package com.valletix.widget.textview

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.valletix.utilkit.extension.gone
import com.valletix.utilkit.extension.visible
import com.valletix.image.load
import com.valletix.widget.R

class TextImageButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * The default WHOLE_IMAGE means the center icon starts hidden; the value changes only through
     * setImageMode.
     */
    private var imageMode: ImageMode = ImageMode.WHOLE_IMAGE
    private set

    private fun init(context: Context, attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextImageButton)
        val text = typedArray.getString(R.styleable.TextImageButton_btn_text)
        val textSize = typedArray.getDimension(R.styleable.TextImageButton_btn_textSize,10f)
        val textColor = typedArray.getColor(R.styleable.TextImageButton_btn_textColor, Color.parseColor("#424242"))
        // A result of 0 means the attribute was not set, and the image is then left empty.
        val imageId = typedArray.getResourceId(R.styleable.TextImageButton_btn_image,0)
        // A size of 0 keeps WRAP_CONTENT; see the check below that sets a square size otherwise.
        val imageSize = typedArray.getDimension(R.styleable.TextImageButton_btn_image_size,0f)
        val centerIconSize = typedArray.getDimension(R.styleable.TextImageButton_btn_center_image_size,0f)
        val imageTextInterval = typedArray.getDimension(R.styleable.TextImageButton_btn_image_text_interval,0f)
        // Falls back to LEFT, and the value is matched against the companion constants in
        // setImageDirection.
        val direction = typedArray.getInt(R.styleable.TextImageButton_btn_image_direction,LEFT)
        textView = TextView(context).apply {
            // A generated id is needed because the constraint fields refer to sibling views by id.
            id = generateViewId()
            this.text = text
            setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize)
            setTextColor(textColor)
            gravity = Gravity.CENTER
            maxLines = 1
            includeFontPadding = false
        }
        imageView = ImageView(context).apply {
            id = generateViewId()
            if (imageId != 0) {
                setImageResource(imageId)
            }
            visibility = View.VISIBLE
        }
        centerIconView = ImageView(context).apply {
            id = generateViewId()
            visibility = View.GONE
        }
        val imageLayoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        // For example, 48 px gives a 48x48 square; the Float is truncated by toInt.
        if (imageSize != 0f) {
            imageLayoutParams.width = imageSize.toInt()
            imageLayoutParams.height = imageLayoutParams.width
        }
        val textLayoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        // This runs before addView on fresh params, so both views are added with their constraints
        // already set. Both views must already be assigned, because the branches dereference them
        // with !!.
        setImageDirection(direction,imageLayoutParams,textLayoutParams,imageTextInterval)
        addView(imageView,imageLayoutParams)
        addView(textView,textLayoutParams)
        //添加居中图标
        imageView?.let {
            val centerIconLayoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            if (centerIconSize != 0f) {
                centerIconLayoutParams.width = centerIconSize.toInt()
                centerIconLayoutParams.height = centerIconLayoutParams.width
            }
            centerIconLayoutParams.startToStart = it.id
            centerIconLayoutParams.endToEnd = it.id
            centerIconLayoutParams.topToTop = it.id
            centerIconLayoutParams.bottomToBottom = it.id
            addView(centerIconView,centerIconLayoutParams)
        }
        // Recycled only after the last attribute read above.
        typedArray.recycle()
        // Applies the default mode, which hides the center icon.
        updateImageMode()
    }

    /**
     * 设置图片模式
     */
    fun setImageMode(mode: ImageMode) {
        // The early return skips redundant visibility updates when the mode is unchanged.
        if (imageMode != mode) {
            imageMode = mode
            updateImageMode()
        }
    }

    /**
     * 更新图标显示状态
     */
    private fun updateImageMode() {
        when (imageMode) {
            ImageMode.WHOLE_IMAGE -> {
                centerIconView?.gone()
            }
            ImageMode.BG_WITH_ICON -> {
                centerIconView?.visible()
            }
        }
    }

    /**
     * 设置居中图标
     */
    fun setCenterIconRes(resId: Int) {
        // This does not change visibility, so the icon shows only while the mode is BG_WITH_ICON.
        centerIconView?.setImageResource(resId)
    }

    /**
     * 设置居中图标大小
     */
    fun setCenterIconSize(centerIconSize: Float) {
        // A size of 0 leaves the current size as it is, but the params are still reassigned, which
        // requests a layout. For example, 20.7 becomes 20x20.
        centerIconView?.let {
            val iconLayoutParams = it.layoutParams as LayoutParams
            if (centerIconSize != 0f) {
                iconLayoutParams.width = centerIconSize.toInt()
                iconLayoutParams.height = iconLayoutParams.width
            }
            it.layoutParams = iconLayoutParams
        }
    }

    /**
     * 设置图片
     */
    fun setImageRes(@DrawableRes resId : Int) {
        // A resId of 0 is ignored and the current image is kept; otherwise loading goes through
        // the load extension rather than setImageResource.
        if (resId != 0) {
            imageView?.load(resId)
        }
    }

    /**
     * 设置图片
     */
    fun setImageUrl(url : String) {
        // An empty url is ignored, keeping the current image.
        if (url.isNotEmpty()) {
            imageView?.load(url)
        }
    }

    /**
     * 设置文本
     */
    fun setText(text: CharSequence) {
        textView?.text = text
    }

    /**
     * 设置颜色
     */
    fun setTextColor(@ColorInt textColor: Int) {
        textView?.setTextColor(textColor)
    }

    /**
     * 设置图片大小
     */
    fun setImageSize(imageSize: Float) {
        // This follows the same rules as setCenterIconSize: a non-zero size becomes a square,
        // truncated to Int.
        imageView?.let {
            val imageLayoutParams = it.layoutParams as LayoutParams
            if (imageSize != 0f) {
                imageLayoutParams.width = imageSize.toInt()
                imageLayoutParams.height = imageLayoutParams.width
            }
            it.layoutParams = imageLayoutParams
        }
    }

    /**
     * 设置显示行数
     */
    fun setMaxLines(maxLines : Int) {
        textView?.maxLines = maxLines
    }

    /**
     * 设置字体大小
     */
    fun setTextSize(pxSize : Float) {
        // The size is taken in pixels, not sp.
        textView?.setTextSize(TypedValue.COMPLEX_UNIT_PX,pxSize)
    }

    /**
     * 设置图片相对文本的位置
     */
    fun setImageDirection(direction:Int, imageLayoutParams : LayoutParams?, textLayoutParams: LayoutParams?, imageTextInterval: Float) {
        // Passed params are used as they are, which is the init path. With null, the view's
        // current params are fetched and cleared so the old links do not combine with the new
        // ones.
        val imageParams =  imageLayoutParams ?: (imageView?.layoutParams as? LayoutParams)?.also { clearDirection(it) }
        val textParams =  textLayoutParams ?: (textView?.layoutParams as? LayoutParams)?.also { clearDirection(it) }
        // A direction that matches no constant sets nothing, so both views keep cleared or fresh
        // params with no constraints.
        when (direction) {
            // The image is the head of a vertical packed chain, so the chain style belongs on it,
            // and the gap is the image's bottomMargin.
            TOP -> {
                imageParams?.apply {
                    this.startToStart = ConstraintSet.PARENT_ID
                    this.endToEnd = ConstraintSet.PARENT_ID
                    this.topToTop = ConstraintSet.PARENT_ID
                    this.bottomToTop = textView!!.id
                    //状态垂直居中,显示图片和文本的剩余空间
                    this.verticalChainStyle = LayoutParams.CHAIN_PACKED
                    this.bottomMargin = imageTextInterval.toInt()
                }
                textParams?.apply {
                    this.startToStart = ConstraintSet.PARENT_ID
                    this.endToEnd = ConstraintSet.PARENT_ID
                    this.topToBottom = imageView!!.id
                    this.bottomToBottom = ConstraintSet.PARENT_ID
                }
            }
            // This mirrors TOP with the text as the chain head, so the gap is the text's
            // bottomMargin.
            BOTTOM -> {
                textParams?.apply {
                    this.startToStart = ConstraintSet.PARENT_ID
                    this.endToEnd = ConstraintSet.PARENT_ID
                    this.topToTop = ConstraintSet.PARENT_ID
                    this.bottomToTop = imageView!!.id
                    //状态垂直居中,显示图片和文本的剩余空间
                    this.verticalChainStyle = LayoutParams.CHAIN_PACKED
                    this.bottomMargin = imageTextInterval.toInt()
                }
                imageParams?.apply {
                    this.startToStart = ConstraintSet.PARENT_ID
                    this.endToEnd = ConstraintSet.PARENT_ID
                    this.topToBottom = textView!!.id
                    this.bottomToBottom = ConstraintSet.PARENT_ID
                }
            }
            // The image heads a horizontal packed chain, and the gap is stored as the image's
            // rightMargin.
            LEFT -> {
                imageParams?.apply {
                    this.startToStart = ConstraintSet.PARENT_ID
                    this.endToStart = textView!!.id
                    this.topToTop = ConstraintSet.PARENT_ID
                    this.bottomToBottom = ConstraintSet.PARENT_ID
                    //状态水平居中,显示图片和文本的剩余空间
                    this.horizontalChainStyle = LayoutParams.CHAIN_PACKED
                    this.rightMargin = imageTextInterval.toInt()
                }
                textParams?.apply {
                    this.startToEnd = imageView!!.id
                    this.endToEnd = ConstraintSet.PARENT_ID
                    this.topToTop = ConstraintSet.PARENT_ID
                    this.bottomToBottom = ConstraintSet.PARENT_ID
                }
            }
            // This mirrors LEFT with the text first, so the gap is the text's rightMargin.
            RIGHT -> {
                textParams?.apply {
                    this.startToStart = ConstraintSet.PARENT_ID
                    this.endToStart = imageView!!.id
                    this.topToTop = ConstraintSet.PARENT_ID
                    this.bottomToBottom = ConstraintSet.PARENT_ID
                    //状态水平居中,显示图片和文本的剩余空间
                    this.horizontalChainStyle = LayoutParams.CHAIN_PACKED
                    this.rightMargin = imageTextInterval.toInt()
                }
                imageParams?.apply {
                    this.startToEnd = textView!!.id
                    this.endToEnd = ConstraintSet.PARENT_ID
                    this.topToTop = ConstraintSet.PARENT_ID
                    this.bottomToBottom = ConstraintSet.PARENT_ID
                }
            }
        }
        // Assigning the params back re-resolves start/end constraints and requests a layout.
        if (imageLayoutParams == null && imageParams != null) imageView?.layoutParams = imageParams
        if (textLayoutParams == null && textParams != null) textView?.layoutParams = textParams
    }

    /**
     * This resets all eight side links and the two margins that carry the gap, so switching from
     * TOP to LEFT, for example, does not keep a stale bottomToTop that would still form a vertical
     * chain.
     */
    private fun clearDirection(params: LayoutParams) {
        params.startToStart = LayoutParams.UNSET
        params.startToEnd = LayoutParams.UNSET
        params.endToStart = LayoutParams.UNSET
        params.endToEnd = LayoutParams.UNSET
        params.topToTop = LayoutParams.UNSET
        params.topToBottom = LayoutParams.UNSET
        params.bottomToTop = LayoutParams.UNSET
        params.bottomToBottom = LayoutParams.UNSET
        params.rightMargin = 0
        params.bottomMargin = 0
    }

    /**
     * Text size is multiplied in pixels, for example 30 px * 1.5 = 45 px. Only the image's params
     * are scaled, so a gap held on the text's params (BOTTOM or RIGHT) stays as it is.
     */
    fun scaleSize(scale : Float) {
        textView?.let {
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX,it.textSize* scale)
        }
        // The cast to MarginLayoutParams works because ConstraintLayout.LayoutParams extends it.
        val layoutParams = imageView?.layoutParams as? MarginLayoutParams
        layoutParams?.let {
            // Only fixed sizes are scaled: WRAP_CONTENT and MATCH_PARENT are negative, and 0 is
            // skipped as well. For example, 48 becomes 72 at a scale of 1.5.
            if (it.width > 0) it.width = (it.width * scale).toInt()
            if (it.height > 0) it.height = (it.height * scale).toInt()
            // Only the first non-zero margin in the order bottom, top, left, right is scaled. For
            // example, 8 becomes 12, and 5 becomes 7 because 7.5 is truncated.
            if (it.bottomMargin != 0){
                it.bottomMargin = (it.bottomMargin * scale).toInt()
            } else if (it.topMargin != 0) {
                it.topMargin = (it.topMargin * scale).toInt()
            } else if (it.leftMargin != 0) {
                it.leftMargin = (it.leftMargin * scale).toInt()
            } else if (it.rightMargin != 0) {
                it.rightMargin = (it.rightMargin * scale).toInt()
            }
        }
        // The params were changed in place and not reassigned, so a layout pass must be requested
        // explicitly.
        requestLayout()
    }

    /**
     * These are the values compared against the btn_image_direction attribute and the direction
     * argument of setImageDirection.
     */
    companion object {
        const val TOP = 0
        const val BOTTOM = 1
        const val RIGHT = 2
        const val LEFT = 3
    }

    /**
     * Set in init and non-null after construction; the getters below return these same instances.
     */
    private var textView : TextView? = null

    private var imageView : ImageView? = null

    fun getTextView(): TextView? = textView

    fun getImageView(): ImageView? = imageView

    private var centerIconView: ImageView? = null

    fun getCenterIconView() = centerIconView

    /**
     * Kotlin runs property initializers and init blocks in textual order. The null initializers
     * above therefore run first, and placing this block before them would reset the views that
     * init() builds.
     */
    init {
        init(context,attrs)
    }

    /**
     * 图片显示模式
     */
    enum class ImageMode {
        /** 整张图片 */
        WHOLE_IMAGE,
        /** 利用背景色和图标组成*/
        BG_WITH_ICON
    }
}
