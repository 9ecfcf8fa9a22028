/*
 * Base FrameLayout that inflates, during construction, the ViewBinding named by the subclass's
 * type argument and attaches it to itself. It then parses styled attributes if attrId returns an
 * array, and finally calls initData. Because this runs in the superclass init, the subclass's own
 * property initializers have not yet run when obtainStyledAttributes and initData are called.
 */
package com.valletix.widget.base

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.valletix.extension.parseAttrs
import com.valletix.utilkit.utils.ViewBindingUtil

/**
 * 通过ViewBinding加载的布局，可以明确获得类型，提高效率
 *
 */
abstract class BaseBindingLayout<VB : ViewBinding> @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    val TAG: String = javaClass.simpleName
    private var _binding: VB? = null
    val binding: VB
        get() = _binding!!

    init {
        val inflater = LayoutInflater.from(context)
        _binding = ViewBindingUtil.inflateWithGeneric(this, inflater, this, true)

        // Skipped when the subclass gives no attr ids, or when the view is created in code without
        // an AttributeSet.
        attrId()?.let {
            if (attrs != null) {
                attrs.parseAttrs(context, it) {
                    obtainStyledAttributes(this)
                }
            }
        }

        initData()
    }

    abstract fun initData()

    open fun obtainStyledAttributes(typedArray: TypedArray) {}

    open fun attrId(): IntArray? = null

}
