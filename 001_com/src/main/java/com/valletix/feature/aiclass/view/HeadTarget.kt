/*
 * Glide target that forwards each load stage of one image to the cell at index in a HeadGridView,
 * with the mask flag sent only for the finished image. A null placeholder is skipped, a null error
 * drawable is still passed on, and clearing the load hands null to the cell.
 */
package com.valletix.feature.aiclass.view

import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class HeadTarget @JvmOverloads constructor(
    private val headGridView: HeadGridView,
    private val index: Int,
    private var mask: Boolean = false
) : CustomTarget<Drawable>() {

    override fun onLoadStarted(placeholder: Drawable?) {
        super.onLoadStarted(placeholder)
        placeholder?.apply {

            headGridView.showImageAtIndex(index , this)
        }

    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        headGridView.showImageAtIndex(index , errorDrawable)
    }

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        headGridView.showImageAtIndex(index , resource , mask)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        headGridView.showImageAtIndex(index , null)
    }

}
