/*
 * Callback contract for a floating view: a click, and collapse or expansion at a given
 * FloatingSide, each passing the view itself.
 */
package com.valletix.widget.floating.easyfloat.listener

import android.view.View
import com.valletix.widget.floating.easyfloat.state.FloatingSide

/**
 * 悬浮窗状态监听器
 */
interface MagnetViewListener {

    fun onClick(magnetView: View)

    fun onCollapse(magnetView: View, side: FloatingSide)

    fun onExpand(magnetView: View, side: FloatingSide)

}
