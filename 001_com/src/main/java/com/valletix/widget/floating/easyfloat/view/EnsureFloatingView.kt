/*
 * Ready-made floating view that inflates a layout into itself, the library's easy_floating_view
 * unless another is given, and can load an icon with Glide.
 */
package com.valletix.widget.floating.easyfloat.view

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.valletix.widget.R

class EnsureFloatingView @JvmOverloads constructor(context: Context, resource: Int = R.layout.easy_floating_view) : FloatingMagnetView(context) {
    init {
        //填充浮窗布局
        inflate(context, resource, this)
    }

    /**
     * The inflated layout must contain an ImageView with id icon.
     */
    fun setIconImage(resource: Any?) {
        val icon = this.findViewById<ImageView>(R.id.icon)
        Glide.with(icon).load(resource).into(icon)
    }
}
