/*
 * Declares the callbacks a floating view implements; AbsFwView.performCreate calls onCreate,
 * onCreateView and onViewCreated in that order, and its touch handlers check canDrag.
 */
package com.valletix.widget.floating.floatwindow.api

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.valletix.widget.floating.floatwindow.data.VisibleType

interface FwViewInterface {
    fun onCreate(context: Context)
    fun onDestroy()
    fun onCreateView(context: Context, rootView: FrameLayout?): View
    fun onViewCreated(rootView: FrameLayout?)
    fun canDrag(): Boolean
    fun onResume()
    fun onPause()
    fun changeFwVisible(type: VisibleType)
}
