/*
 * Implements IUiView for a Fragment or FragmentActivity owner. registerLoading must run first: it
 * records the owner and builds a hidden progress bar and a LoadingDialog.Builder from the owner's
 * context. It also observes the owner's lifecycle so that both indicators are hidden on destroy.
 * showLoading attaches the bar to a FrameLayout on first use. registerStatePage wraps a layout in
 * a StatePageContainer.
 */
package com.valletix.common.delegate

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.valletix.common.R
import com.valletix.common.base.dialog.LoadingDialog
import com.valletix.extension.dp2px
import com.valletix.extension.getReasonableLifecycle
import com.valletix.widget.multistatepage.MultiStatePage
import com.valletix.widget.multistatepage.StatePageContainer

class IUiViewDelegate : IUiView {

    override var loadingDialog: LoadingDialog.Builder? = null
    private lateinit var owner: LifecycleOwner
    /**
     * A Fragment supplies requireContext(). Any other owner is cast to FragmentActivity, so an
     * owner of another type throws ClassCastException.
     */
    private val context: Context
        get() {
            return if (owner is Fragment) {
                (owner as Fragment).requireContext()
            } else {
                owner as FragmentActivity
            }
        }
    override var statePage: StatePageContainer? = null

    private var loading: ContentLoadingProgressBar? = null

    private val handler by lazy {
        Handler(Looper.getMainLooper())
    }

    override fun LifecycleOwner.registerLoading() {
        // Set first, because initLoading and the builder both read context through owner.
        owner = this
        initLoading()
        loadingDialog = LoadingDialog.Builder(context)
        getReasonableLifecycle()?.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                // Posted to the main looper, so the hides run after the destroy callback returns.
                handler.post {
                    hideBlockLoading()
                    hideLoading()
                }
            }
        })
    }

    private fun initLoading() {
        // Inflated without a parent. FrameLayout params are set here so it sits centered and 50dp
        // square once added.
        loading = LayoutInflater.from(context).inflate(R.layout.common_loading, null) as ContentLoadingProgressBar
        val hw = context.dp2px(50f).toInt()
        loading?.layoutParams = FrameLayout.LayoutParams(hw, hw).apply {
            gravity = Gravity.CENTER
        }
        loading?.indeterminateTintList =
            ColorStateList.valueOf(Color.parseColor("#00B9FF"))
        loading?.visibility = View.GONE
    }

    override fun registerStatePage(view: View?) {
        statePage = when (view) {
            is FrameLayout -> MultiStatePage.bindFrameState(view)
            is ConstraintLayout -> MultiStatePage.bindConstrainState(view)
            // A null view leaves statePage unchanged. Any type other than FrameLayout or
            // ConstraintLayout throws IllegalStateException via error.
            null -> return
            else -> error("不支持的View类型 $this,请修改;")
        }
    }

    override fun showBlockLoading(loadingText: String, showClose: Boolean) {
        loadingDialog?.showLoading(loadingText, showClose)
    }

    override fun hideBlockLoading() {
        loadingDialog?.hideLoading()
    }

    override fun showLoading() {
        // The parent check attaches the bar only once. If a fragment view's parent is not a
        // FrameLayout, the bar stays detached and is never drawn.
        if (loading?.parent == null) {
            when (owner) {
                is FragmentActivity -> (owner as? FragmentActivity)?.findViewById<FrameLayout>(android.R.id.content)
                    ?.addView(loading)
                is Fragment -> (((owner as Fragment).view)?.parent as? FrameLayout)?.addView(loading)
            }
        }
        loading?.show()
    }

    override fun hideLoading() {
        loading?.hide()
    }
}
