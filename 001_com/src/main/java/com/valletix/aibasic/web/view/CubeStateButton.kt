/*
 * A FrameLayout that shows one content view at a time: either an image with separate normal and
 * selected bitmaps, or a text label styled from a MenuAction. A red message-count badge can be
 * shown on top of either. Each setter records its mode: the image setters clear textData, and
 * setText clears both bitmaps. setSelected then replays the current mode's setter, so the image
 * swaps or the text color changes. Switching modes goes through viewIsExist, which removes every
 * child, including the badge, until setMsgCount adds it again.
 */
package com.valletix.aibasic.web.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.hjq.shape.view.ShapeTextView
import com.valletix.aibasic.web.data.MenuAction
import com.valletix.reskit.R
import com.valletix.utilkit.extension.dp2px
import com.valletix.utilkit.extension.show

class CubeStateButton @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
) : FrameLayout(context, attributeSet) {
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
    private val msgCountView by lazy {
        ShapeTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.sp_10))
            setTextColor(Color.WHITE)
            setPadding(dp5, 0, dp5, 0)
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            gravity = Gravity.CENTER
            with(shapeDrawableBuilder) {
                setSolidColor(Color.parseColor("#FE555C"))
                setRadius(dp5 * 2f)
                intoBackground()
            }
        }
    }
    private var normalBitmap: Bitmap? = null
    private var selectBitmap: Bitmap? = null
    private var textData: MenuAction? = null

    /**
     * Only the lazy badge reads this value, and it reads it on first access rather than where the
     * badge is declared above.
     */
    private val dp5 = resources.getDimensionPixelSize(R.dimen.dp_5)

    // Clears the container when the view is not a child yet, so only one content view is shown
    private fun viewIsExist(view: View): Boolean {
        // The loop compares by identity against the current children, so the same lazy view
        // instance is detected and kept without re-adding it.
        if (childCount > 0) {
            for (i in 0 until childCount) {
                if (getChildAt(i) == view) {
                    return true
                }
            }
        }
        removeAllViews()
        return false
    }

    fun setImageButton(bitmap: Bitmap?) {
        textData = null
        normalBitmap = bitmap
        addImageView()
        bitmap?.let {
            // The normal bitmap is applied unless the button is selected and has a selected
            // bitmap; a selected button with no selected bitmap falls back to this image.
            if (!isSelected || selectBitmap == null) {
                imageView.setImageBitmap(it)
            }
        }
    }

    fun setImageSelectButton(bitmap: Bitmap?) {
        textData = null
        selectBitmap = bitmap
        addImageView()
        bitmap?.let {
            // When not selected, the bitmap is only stored, and setSelected applies it later.
            if (isSelected) {
                imageView.setImageBitmap(it)
            }
        }
    }

    fun setMsgCount(msgType: Int, msgCount: Int) {
        // The badge is added only once and pinned to the top-right corner. It must be re-added
        // whenever a mode switch has cleared the container.
        if (indexOfChild(msgCountView) == -1) {
            addView(
                msgCountView,
                LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.RIGHT
                ).apply {
                    topMargin = dp5
                }
            )
        }
        msgCountView.text = msgCount.toString()
        // The text is always updated, but the badge is visible only for a count above zero, so 0
        // or a negative count hides it.
        msgCountView.show(msgCount > 0)
    }

    private fun addImageView() {
        // If the image view is already a child, nothing changes. Otherwise the container has just
        // been cleared, so the image is added centered horizontally at full height.
        if (viewIsExist(imageView)) return
        addView(imageView, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL))
    }

    fun setText(data: MenuAction?) {
        normalBitmap = null
        selectBitmap = null
        textData = data

        textView.text = data?.name
        // The selected state forces white text whatever foregroundcolor says. With no color set,
        // the text falls back to black, and a malformed color string makes Color.parseColor throw.
        if (isSelected) {
            textView.setTextColor(Color.WHITE)
        } else if (data?.foregroundcolor.isNullOrEmpty()) {
            textView.setTextColor(Color.BLACK)
        } else {
            textView.setTextColor(Color.parseColor(data?.foregroundcolor))
        }

        val padding: Int
        val width: Int
        // A positive frame size gives a fixed size with no padding; otherwise the label wraps its
        // content with 10dp horizontal and 6dp vertical padding. For example, frame_size_width 60
        // gives width dp2px(60) and padding 0.
        if (data != null && data.frame_size_width > 0) {
            padding = 0
            width = dp2px(context, data.frame_size_width.toFloat()).toInt()
        } else {
            padding = dp2px(context, 10f).toInt()
            width = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        val paddingV: Int
        val height: Int
        if (data != null && data.frame_size_height > 0) {
            paddingV = 0
            height = dp2px(context, data.frame_size_height.toFloat()).toInt()
        } else {
            paddingV = dp2px(context, 6f).toInt()
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        textView.setPadding(padding, paddingV, padding, paddingV)

        // With no background color, the label is fully transparent. With strokeStyle it becomes a
        // 1dp outline in that color over a transparent fill; otherwise that color is used as a
        // solid fill.
        if (data == null || data.backgroundcolor.isNullOrEmpty()) {
            textView.shapeDrawableBuilder.setStrokeColor(Color.TRANSPARENT)
                .setSolidColor(Color.TRANSPARENT).setStrokeWidth(0)
        } else if (data.strokeStyle) {
            textView.shapeDrawableBuilder.setStrokeColor(Color.parseColor(data.backgroundcolor))
                .setSolidColor(Color.TRANSPARENT).setStrokeWidth(dp2px(context, 1f).toInt())
        } else {
            textView.shapeDrawableBuilder.setStrokeColor(Color.TRANSPARENT)
                .setSolidColor(Color.parseColor(data.backgroundcolor)).setStrokeWidth(0)
        }
        // The corner radius falls back to 3dp when either data or layer_corner_radius is null.
        textView.shapeDrawableBuilder.setRadius(dp2px(context, data?.layer_corner_radius?.toFloat() ?: 3f))
            .intoBackground()

        // When the label is already attached, its existing params are resized in place and a
        // layout is requested, instead of adding the view again.
        if (!viewIsExist(textView)) {
            addView(textView, LayoutParams(width, height, Gravity.CENTER))
        } else {
            (textView.layoutParams as LayoutParams).apply {
                this.width = width
                this.height = height
            }.let {
                textView.requestLayout()
            }
        }
    }

    override fun setSelected(selected: Boolean) {
        // The early return avoids redundant refreshes. super must run before the replays, because
        // the setters read isSelected to pick the image or color.
        if (isSelected == selected) {
            return
        }
        super.setSelected(selected)
        // Elvis binds tighter than !=, so this checks whether either bitmap exists. For example,
        // only a normal bitmap still takes the image path.
        if (selectBitmap ?: normalBitmap != null) {
            if (selected && selectBitmap != null) {
                setImageSelectButton(selectBitmap)
            } else {
                setImageButton(normalBitmap)
            }
        } else {
            // In text mode, setText is replayed with the stored data so the color follows the new
            // selection state.
            textData?.let {
                setText(it)
            }
        }
    }
}
