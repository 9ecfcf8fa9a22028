/*
 * Defines the floating window's content as an AbsFwView subclass: onCreateView inflates the
 * layout, onViewCreated wires the close button, click and image through FwViewManager, and
 * lifecycle hooks show or hide the window after the base call.
 */
package com.valletix.uikit.widget.floating.floatwindow

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.valletix.logkit.LOG
import com.valletix.uikit.R
import com.valletix.uikit.widget.floating.floatwindow.api.AbsFwView
import com.valletix.uikit.widget.floating.floatwindow.data.VisibleType
import com.valletix.uikit.widget.floating.floatwindow.manager.FwViewManager
import com.valletix.utilkit.extension.throttleFirst

/**
 * 描述：悬浮窗主布局
 */
class FwView : AbsFwView() {
  private var iv_img: ImageView? = null

  init {
    // Set at construction, before any callback can read viewProps.
    viewProps.isEdgePinned = true
  }

  override fun onCreate(context: Context) {
  }

  override fun onCreateView(context: Context, view: FrameLayout): View {
    return LayoutInflater.from(context).inflate(R.layout.uikit_layout_float_window, view, false)
  }

  override fun onViewCreated(view: FrameLayout?) {
    iv_img = view?.findViewById(R.id.iv_img)
    view?.findViewById<View>(R.id.view_close)?.throttleFirst {
      // Closing detaches every floating view through FwViewManager, not only this one.
      LOG.d(TAG, "主动关闭悬浮框")
      FwViewManager.detachAll()
    }

    fwView?.id = R.id.float_icon_id
    fwView?.apply {
      // The listener reads FwViewManager's callback at click time, so a callback assigned later
      // still takes effect.
      setOnClickListener {
        FwViewManager.onFwViewClickListener?.invoke(this)
      }
    }

    iv_img?.let {
      // Loads whatever FwViewManager.img holds at view creation.
      Glide.with(it).load(FwViewManager.img).into(it)
    }
  }

  override fun updateViewLayout() {
    super.updateViewLayout()
    changeFwVisible(VisibleType.SHOW)
  }

  override fun onResume() {
    super.onResume()
    changeFwVisible(VisibleType.SHOW)
  }

  override fun onPause() {
    super.onPause()
    // Hides while paused; onResume and updateViewLayout show it again.
    changeFwVisible(VisibleType.HIDE)
  }

}
