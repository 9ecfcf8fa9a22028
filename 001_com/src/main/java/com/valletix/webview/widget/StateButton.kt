/*
 * Menu button for the web view title bar that shows either a bitmap pair or a MenuAction text
 * label, plus an optional count badge. The image setters and setText each clear the other mode's
 * state, so the last call decides the mode. setSelected reads that state to redraw with the
 * selected or normal bitmap, or reruns setText so the text colour follows the selection. Switching
 * between image and text goes through viewIsExist, which empties the layout, badge included,
 * before the new child is added.
 */
package com.valletix.webview.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.hjq.shape.view.ShapeTextView
import com.valletix.extension.dp2px
import com.valletix.utilkit.extension.show
import com.valletix.webview.data.MenuAction
import com.valletix.widget.R

@SuppressLint("SetTextI18n")
class StateButton(context: Context, attributeSet: AttributeSet? = null) :
    FrameLayout(context, attributeSet) {
    // 选中后显示的图片
    private var selectBitmap: Bitmap? = null

    // 未选中时显示的图片
    private var normalBitmap: Bitmap? =
        null

    // 文字类型
    private var textData: MenuAction? = null

    private val imageView by lazy {
        ImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER
            adjustViewBounds = true
        }
    }

    private val textView by lazy {
        ShapeTextView(context).apply {
            textSize = 14f
            gravity = Gravity.CENTER
        }
    }

    // 消息数量角标
    private val msgCountView: ShapeTextView by lazy {
        // Reads dp5 for padding and radius, and dp5 is assigned after this delegate during
        // construction, so the badge must not be touched before the constructor finishes.
        ShapeTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.sp_10))
            setTextColor(Color.WHITE)
            setPadding(dp5, 0, dp5, 0)
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            gravity = Gravity.CENTER
            shapeDrawableBuilder.apply {
                setSolidColor(Color.parseColor("#FE555C"))
                setRadius(dp5 * 2f)
            }.intoBackground()
        }
    }

    private val dp5 = resources.getDimensionPixelSize(R.dimen.dp_5)

    /**
     * Returns true when view is already a direct child; otherwise it removes every child,
     * including image, text and badge, and returns false, so callers add their view to an empty
     * layout.
     */
    private fun viewIsExist(view: View): Boolean {
        var index = 0
        val count = childCount
        while (index < count) {
            if (getChildAt(index) == view) {
                return true
            }
            index++
        }
        removeAllViews()
        return false
    }

    fun setImageButton(picture: Bitmap?) {
        textData = null
        normalBitmap = picture
        addImageView()
        // A selected button keeps its selected picture when one exists; a null picture leaves the
        // current image unchanged.
        if (picture != null && (!isSelected || selectBitmap == null)) {
            imageView.setImageBitmap(picture)
        }
    }

    fun setImageSelectButton(picture: Bitmap?) {
        textData = null
        selectBitmap = picture
        addImageView()
        if (isSelected && picture != null) {
            imageView.setImageBitmap(picture)
        }
    }

    /**
     * Adds the badge only once, at the top right, and later calls just update it; the text is
     * always set, but counts of zero or below hide the badge.
     */
    fun setMsgCount(msgType: Int, msgCount: Int) {
        if (indexOfChild(msgCountView) == -1) {
            val layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            layoutParams.gravity = Gravity.RIGHT
            layoutParams.topMargin = dp5
            addView(msgCountView, layoutParams)
        }
        msgCountView.text = "$msgCount"
        msgCountView.show(msgCount > 0)
    }

    private fun addImageView() {
        if (viewIsExist(imageView)) {
            return
        }
        addView(imageView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL))
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun setText(data: MenuAction?) {
        val context = this.context
        normalBitmap = null
        selectBitmap = null
        textData = data
        textView.text = data?.name
        // Selected buttons get white text; otherwise foregroundcolor is used, or black when it is
        // null or empty. Color.parseColor throws IllegalArgumentException on a string it cannot
        // parse.
        if (isSelected) {
            textView.setTextColor(Color.WHITE)
        } else {
            if (data?.foregroundcolor.isNullOrEmpty()) {
                textView.setTextColor(Color.BLACK)
            } else {
                textView.setTextColor(Color.parseColor(data?.foregroundcolor))
            }
        }

        // A positive frame_size_width gives a fixed width and no side padding. Example: width 60
        // gives dp2px(60) pixels and padding 0, while width 0 gives WRAP_CONTENT with dp2px(10) on
        // each side. The height below follows the same rule with 6dp.
        val fillWarp =
            if (data != null && data.frame_size_width > 0) context.dp2px(data.frame_size_width.toFloat()).toInt()
            else LayoutParams.WRAP_CONTENT
        val defW = if (data != null && data.frame_size_width > 0) 0
        else context.dp2px(10f).toInt()

        val fillHeight =
            if (data != null && data.frame_size_height > 0) context.dp2px(data.frame_size_height.toFloat()).toInt()
            else LayoutParams.WRAP_CONTENT
        val defH = if (data != null && data.frame_size_height > 0) 0
        else context.dp2px(6f).toInt()

        textView.setPadding(defW, defH, defW, defH)

        // Without backgroundcolor the shape is transparent; strokeStyle true draws a 1dp outline
        // in that colour over a clear fill, false fills with it.
        if (data != null) {
            if (data.backgroundcolor.isNullOrEmpty()) {
                textView.shapeDrawableBuilder.setStrokeColor(Color.TRANSPARENT).setSolidColor(Color.TRANSPARENT).setStrokeWidth(0)
            } else {
                val strokeStyle = data.strokeStyle
                if (strokeStyle) {
                    textView.shapeDrawableBuilder.setStrokeColor(Color.parseColor(data.backgroundcolor)).setSolidColor(Color.TRANSPARENT)
                        .setStrokeWidth(context.dp2px(1f).toInt())
                } else {
                    textView.shapeDrawableBuilder.setStrokeColor(Color.TRANSPARENT).setSolidColor(Color.parseColor(data.backgroundcolor)).setStrokeWidth(0)
                }
            }
        } else {
            textView.shapeDrawableBuilder.setStrokeColor(Color.TRANSPARENT).setSolidColor(Color.TRANSPARENT).setStrokeWidth(0)
        }
        // Falls back to 3dp when data or its radius is null; intoBackground applies all the shape
        // settings above.
        textView.shapeDrawableBuilder.setRadius(context.dp2px(data?.layer_corner_radius?.toFloat() ?: 3f)).intoBackground()

        // When the label is not yet a child, viewIsExist has just removed the image and badge, so
        // the text view is added alone; otherwise only its size changes.
        if (!viewIsExist(textView)) {
            addView(textView, LayoutParams(fillWarp, fillHeight, Gravity.CENTER))
        } else {
            (textView.layoutParams as LayoutParams).apply {
                width = fillWarp
                height = fillHeight
            }
            textView.requestLayout()
        }
    }

    override fun setSelected(selected: Boolean) {
        if (isSelected == selected) {
            return
        }
        super.setSelected(selected)
        // Elvis binds tighter than ==, so this holds only when both bitmaps are null, i.e. text
        // mode; with no text set either, nothing is redrawn.
        if (normalBitmap ?: selectBitmap == null) {
            if (textData == null) {
                return
            }
            return setText(textData)
        }
        // setImageButton ignores a null normal picture, so the old image stays.
        if (selected && selectBitmap != null) {
            setImageSelectButton(selectBitmap)
        } else {
            setImageButton(normalBitmap)
        }
    }
}
