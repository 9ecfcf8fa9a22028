/*
 * Contract for one floating view that is created, moved between activities or frame containers and
 * set up: its image, a replacement view, a tap callback, its side and bottom offset, and how
 * dragging and edge snapping behave. add creates it, attach and detach move it between containers,
 * and remove discards it.
 */
package com.valletix.uikit.widget.floating.easyfloat.listener

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.widget.FrameLayout
import com.valletix.uikit.widget.floating.easyfloat.state.FloatingSide
import com.valletix.uikit.widget.floating.easyfloat.view.FloatingMagnetView

interface IFloatingView {
    fun add(context: Context)
    fun attach(activity: Activity)
    fun attach(container: FrameLayout)
    fun detach(activity: Activity)
    fun detach(container: FrameLayout)
    fun remove()

    fun icon(resource: Any)
    fun customView(floatingView: FloatingMagnetView)
    fun getView(): FloatingMagnetView?

    fun listener(clickListener: ((view: View) -> Unit))
    fun setPosition(side: FloatingSide, bottom: Int)
    fun dragEnable(dragEnable: Boolean)
    fun setAutoMoveToEdge(autoMoveToEdge: Boolean)
    fun onlyEdgeDragEnable(onlyEdgeDragEnable: Boolean)
    fun onActivityConfigurationChanged(newConfig: Configuration?)
}
