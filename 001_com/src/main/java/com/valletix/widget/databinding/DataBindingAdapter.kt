/*
 * Data binding adapters that turn layout attributes into view setup: image loading through the
 * project's load and loadCircle helpers, margins, visibility, shape background colour and the
 * content of custom buttons and book covers. Each is a top-level extension function that generated
 * binding code calls when the bound attribute's value changes. Adapters declared with requireAll =
 * false still run when only some of their attributes are set, and the unset ones arrive as null or
 * zero. The functions share no state.
 */
package com.valletix.widget.databinding

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.databinding.BindingAdapter

import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.hjq.shape.layout.ShapeConstraintLayout
import com.valletix.data.PhotoToolItem
import com.valletix.extension.dp2px
import com.valletix.image.load
import com.valletix.image.loadCircle
import com.valletix.widget.folding.BookCoverView
import com.valletix.widget.textview.TextImageButton

@BindingAdapter(
    value = ["imageUrl", "placeholder", "error", "roundedCorner"],
    requireAll = false
)
fun ImageView.setImageUrl(url: String?, placeHolder: Drawable?, error: Drawable?, roundedCorner: Float = 0f) {
    load(url) {
        // The radius is truncated, so 7.8 becomes 7 and any value below 1 leaves the transform
        // unset, meaning no crop or rounding is added here.
        val roundedCornerInt = roundedCorner.toInt()
        if (roundedCornerInt > 0) {
            // CenterCrop runs before RoundedCorners, so the corners are cut on the bitmap already
            // cropped to fill the view.
            transform = MultiTransformation(CenterCrop(), RoundedCorners(roundedCornerInt))
        }
        placeholderDrawable = placeHolder
        errorDrawable = error
    }
}

@BindingAdapter("circleImageUrl")
fun ImageView.setCircleImageUrl(url: String?) {
    loadCircle(url)
}

@BindingAdapter(
    value = ["bookCoverExtraText", "extraTextSize", "containerHeight", "containerWidth"],
    requireAll = false
)
fun BookCoverView.setBookCoverExtraText(
    text: String?,
    extraTextSize: Float,
    containerHeight: Float,
    containerWidth: Float
) {
    // All three sizes are given in dp and converted to pixels before they are handed to the view.
    setExtraText(text, context.dp2px(extraTextSize), context.dp2px(containerHeight), context.dp2px(containerWidth))
}

@BindingAdapter("visibleStatus")
fun View.visibleStatus(status: Int) {
    // The status is assigned as is, so it must be one of View.VISIBLE, INVISIBLE or GONE.
    visibility = status
}

@BindingAdapter("android:layout_marginTop")
fun View.setTopMargin(marginTop: Float) {
    // This hard cast throws ClassCastException when the parent's layout params carry no margins,
    // and the float is truncated to whole pixels.
    val marginParams = layoutParams as ViewGroup.MarginLayoutParams
    marginParams.topMargin = marginTop.toInt()
    // Reassigning layoutParams is what makes the view request a new layout with the changed
    // margin.
    layoutParams = marginParams
}

/**
 * Each default reads the current margin, so a call such as setMargin(top = 8) changes only the top
 * and keeps the other three sides.
 */
fun View.setMargin(
    start: Int = (layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart ?: 0,
    top: Int = (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0,
    end: Int = (layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd ?: 0,
    bottom: Int = (layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0,
) {
    val marginParams = layoutParams as ViewGroup.MarginLayoutParams
    marginParams.setMargins(
        start,
        top,
        end,
        bottom
    )
    layoutParams = marginParams
}

@BindingAdapter("setSolidColor")
fun ShapeConstraintLayout.setSolidColor(color: String?) {
    // A null colour leaves the background untouched, and Color.parseColor throws
    // IllegalArgumentException for a string it cannot parse.
    color?.let { shapeDrawableBuilder.setSolidColor(Color.parseColor(it)).intoBackground() }
}

@BindingAdapter("btn_text")
fun TextImageButton.setText(text: String?) {
    // Null is mapped to an empty string, so a missing value clears the text instead of leaving the
    // old one.
    setText(text ?: "")
}

@BindingAdapter("btn_image")
fun TextImageButton.setImage(toolData: PhotoToolItem?) {
    // A null item or a null image both become an empty string before they reach setImageUrl.
    val value = toolData?.image ?: ""
    setImageUrl(value)
}

@BindingAdapter("visibleOrGone")
fun View.visibleOrGone(isVisible: Boolean) {
    visibility = if (isVisible) View.VISIBLE else View.GONE
}

@BindingAdapter("isGone")
fun View.isGone(isGone: Boolean) {
    // This is the inverse of visibleOrGone: true hides the view with GONE.
    visibility = if (isGone) View.GONE else View.VISIBLE
}
