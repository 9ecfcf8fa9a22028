/*
 * Inflates a subclass's view binding into this FrameLayout during construction, then optionally
 * reads styled attributes, then calls initData. The result is exposed through binding.
 */
package com.valletix.uikit.base

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.viewbinding.ViewBinding

import com.valletix.utilkit.extension.parseAttrs
import com.valletix.utilkit.utils.ViewBindingUtil

abstract class BaseBindingLayout<VB : ViewBinding> @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    protected val TAG: String = javaClass.simpleName
    private var _binding: VB? = null
    /**
     * checkNotNull throws IllegalStateException while the binding is still null.
     */
    val binding: VB get() = checkNotNull(_binding)

    /**
     * This runs inside the base constructor, so subclass property initializers have not run yet
     * when attrId, obtainStyledAttributes or initData are called.
     */
    init {
        _binding = ViewBindingUtil.inflateWithGeneric(
            this@BaseBindingLayout,
            LayoutInflater.from(context), this, true
        )

        // Attribute parsing is skipped when attrId returns null or no AttributeSet was passed.
        attrId()?.let { ids ->
            attrs?.let { set ->
                set.parseAttrs(context, ids) {
                    obtainStyledAttributes(this)
                }
            }
        }

        initData()
    }

    open fun attrId(): IntArray? = null

    open fun obtainStyledAttributes(typedArray: TypedArray) {}

    abstract fun initData()
}
