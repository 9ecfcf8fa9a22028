/*
 * Magnet view whose content is a layout resource inflated into it at construction, with Glide
 * loading an image into the child whose id is icon.
 */
package com.valletix.uikit.widget.floating.easyfloat.view

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.LayoutRes
import com.bumptech.glide.Glide
import com.valletix.uikit.R

class EnsureFloatingView @JvmOverloads constructor(
    context: Context,
    @LayoutRes resource: Int = R.layout.uikit_easy_floating_view
) : FloatingMagnetView(context) {

    init {
        FrameLayout.inflate(context, resource, this)
    }

    fun setIconImage(resource: Any?) {
        val img = findViewById<ImageView>(R.id.icon)
        Glide.with(img).load(resource).into(img)
    }
}
