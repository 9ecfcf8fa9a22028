/*
 * Callbacks for a tap on the magnet view and for its expanding or collapsing toward a side.
 */
package com.valletix.uikit.widget.floating.easyfloat.listener

import android.view.View
import com.valletix.uikit.widget.floating.easyfloat.state.FloatingSide

interface MagnetViewListener {
    fun onClick(magnetView: View)
    fun onExpand(magnetView: View, side: FloatingSide)
    fun onCollapse(magnetView: View, side: FloatingSide)
}
