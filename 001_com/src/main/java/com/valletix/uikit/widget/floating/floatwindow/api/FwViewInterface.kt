/*
 * Defines the contract a floating-window view implements: whether it can be dragged, lifecycle
 * hooks from creation to destruction, and a way to change its visibility by VisibleType. The
 * interface has no state and no default bodies, so every implementer must supply all eight
 * members.
 */
package com.valletix.uikit.widget.floating.floatwindow.api

import android.content.Context
import android.view.View
import android.widget.FrameLayout

import com.valletix.uikit.widget.floating.floatwindow.data.VisibleType

/***************************************************************
 *                                                             *
 * 悬浮框 相关接口                                              *
 *                                                             *
 **************************************************************/
interface FwViewInterface {

    /***************************************************************
     *                                                             *
     *  基础信息                                                    *
     *                                                             *
     **************************************************************/
    /**
     * 是否可以拖动
     */
    fun canDrag(): Boolean

    /***************************************************************
     *                                                             *
     *  生命周期                                                    *
     *                                                             *
     **************************************************************/
    fun onCreate(context: Context)

    /**
     * Receives a non-null FrameLayout and must return a non-null View, the content built for this
     * window.
     */
    fun onCreateView(context: Context, rootView: FrameLayout): View

    /**
     * Unlike in onCreateView, rootView is nullable here, so implementations must handle a null
     * container.
     */
    fun onViewCreated(rootView: FrameLayout?)

    fun onResume()

    fun onPause()

    fun onDestroy()

    /***************************************************************
     *                                                             *
     *  业务                                                       *
     *                                                             *
     **************************************************************/
    /**
     * 修改悬浮窗可见状态
     */
    fun changeFwVisible(type: VisibleType)

}
