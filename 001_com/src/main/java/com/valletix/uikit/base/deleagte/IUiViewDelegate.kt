/*
 * Wraps a FrameLayout or ConstraintLayout in a state page container through MultiStatePage and
 * keeps the result in statePage.
 */
package com.valletix.uikit.base.deleagte

import android.content.Context
import android.view.View
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

import com.valletix.uikit.widget.multistatepage.MultiStatePage
import com.valletix.uikit.widget.multistatepage.StatePageContainer

class IUiViewDelegate : IUiView {

    private lateinit var owner: LifecycleOwner

    override var statePage: StatePageContainer? = null


    override fun registerStatePage(view: View?){
        // A null view leaves statePage as it was.
        if (view == null) return
        // Any other view type throws IllegalStateException, so callers must pass one of these two
        // layouts.
        statePage = when(view){
            is FrameLayout -> {
                MultiStatePage.bindFrameState(view)
            }
            is ConstraintLayout -> {
                MultiStatePage.bindConstrainState(view)
            }
            else -> throw IllegalStateException("不支持的View类型 $this,请修改;")
        }
    }

    /**
     * Returns the Fragment's context. Any other owner is cast to FragmentActivity, and owner must
     * be initialized before this is called.
     */
    private fun getContext(): Context{
        return when(owner){
            is Fragment -> (owner as Fragment).requireContext()
            else -> owner as FragmentActivity
        }
    }
}
