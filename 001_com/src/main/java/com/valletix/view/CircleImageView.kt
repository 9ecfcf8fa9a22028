package com.valletix.view

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.RelativeCornerSize

/**
 * An image view whose content is clipped to a circle.
 */
class CircleImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ShapeableImageView(context, attrs) {

    init {
        shapeAppearanceModel = shapeAppearanceModel.withCornerSize(RelativeCornerSize(0.5f))
    }
}
