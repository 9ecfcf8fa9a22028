/*
 * Adds a back button to the top-left of a BaseKeyEventInterceptFrameLayout. init creates it
 * hidden, showBackIcon shows or hides it, and a click calls backClickListener when one is set.
 * resetPaddingStart runs on attach and on every configuration change.
 */
package com.valletix.widget.viewgroup

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.valletix.utilkit.extension.gone
import com.valletix.utilkit.extension.show
import com.valletix.widget.R

class KeyEventInterceptFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : BaseKeyEventInterceptFrameLayout(context, attrs) {
    private lateinit var backImageView: ImageView

    init {
        addBackIcon()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        resetPaddingStart()
    }

    private fun resetPaddingStart() {
        layoutParams
    }

    override fun dispatchConfigurationChanged(newConfig: Configuration) {
        super.dispatchConfigurationChanged(newConfig)
        resetPaddingStart()
    }

    /**
     * 添加左上角返回按钮
     */
    private fun addBackIcon() {
        // Sizes come from dimension resources in pixels, truncated to Int; the margins apply
        // because FrameLayout.LayoutParams is a MarginLayoutParams.
        backImageView = ImageView(context)
        //布局宽高
        val width = context.resources.getDimension(R.dimen.dp_30).toInt()
        val height = context.resources.getDimension(R.dimen.dp_44).toInt()
        backImageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        backImageView.layoutParams = FrameLayout.LayoutParams(width, height)
        backImageView.layoutParams.let {
            (it as MarginLayoutParams).run {
                leftMargin = context.resources.getDimension(R.dimen.dp_12).toInt()
                topMargin = context.resources.getDimension(R.dimen.dp_20).toInt()
            }
        }
        backImageView.setImageResource(R.drawable.nav_back_black)
        // Stays hidden until showBackIcon(true) is called.
        backImageView.gone()
        addView(backImageView)

        // backClickListener is nullable, so a click with no listener does nothing.
        backImageView.setOnClickListener {
            backClickListener.let {
                it?.invoke()
            }
        }
    }

    /**
     * 控制返回按钮显示隐藏
     * @param show true:显示 false:隐藏
     */
    fun showBackIcon(show: Boolean) {
        backImageView.show(show)
        if (show) {
            // Moving the button to the end of the child list makes it draw above, and get touches
            // before, children added after init.
            backImageView.bringToFront()
        }
    }
}
