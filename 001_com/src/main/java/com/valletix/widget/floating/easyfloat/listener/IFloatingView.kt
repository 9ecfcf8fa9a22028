/*
 * Contract for a floating-view manager: add and remove create and drop the view, the setters
 * configure icon, custom view, dragging, edge snapping, click listener and start position, and
 * attach or detach place it in an activity or a given FrameLayout container. getView returns the
 * current FloatingMagnetView or null, and the configuration callback accepts a null Configuration.
 */
package com.valletix.widget.floating.easyfloat.listener

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.widget.FrameLayout
import com.valletix.widget.floating.easyfloat.state.FloatingSide
import com.valletix.widget.floating.easyfloat.view.FloatingMagnetView

interface IFloatingView {
    fun add(context: Context)

    fun remove()

    fun icon(resource: Any)

    fun customView(floatingView: FloatingMagnetView)

    fun dragEnable(dragEnable: Boolean)

    fun onlyEdgeDragEnable(onlyEdgeDragEnable: Boolean)

    fun setAutoMoveToEdge(autoMoveToEdge: Boolean)

    fun listener(clickListener: ((View) -> Unit))

    fun setPosition(side: FloatingSide, bottom: Int)

    fun attach(activity: Activity)

    fun attach(container: FrameLayout)

    fun detach(activity: Activity)

    fun detach(container: FrameLayout)

    fun getView(): FloatingMagnetView?

    fun onActivityConfigurationChanged(newConfig: Configuration?)
}
