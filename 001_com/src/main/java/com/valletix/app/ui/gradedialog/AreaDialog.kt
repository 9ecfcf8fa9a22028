/*
 * Shows a full-screen dialog that hosts a web page. It applies the grade dialog style, puts a
 * BaseWebFragment for url into the flWv container, and closes when the close icon is tapped. The
 * window fills the screen, is anchored to the bottom, and uses anim as its animation style.
 */
package com.valletix.app.ui.gradedialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.fragment.app.DialogFragment
import com.gyf.immersionbar.ImmersionBar
import com.valletix.app.R
import com.valletix.app.databinding.DialogAreaChooseBinding
import com.valletix.common.base.dialog.BaseDialogFragment
import com.valletix.dialogkit.action.WindowsParams
import com.valletix.utilkit.extension.adaptEdgeToEdge
import com.valletix.utilkit.extension.throttleFirst
import com.valletix.webview.ui.BaseWebFragment

class AreaDialog(val url: String = "", private val anim: Int = 0) : BaseDialogFragment<DialogAreaChooseBinding>() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The style is set here because a DialogFragment only applies setStyle before its dialog is
    // created.
    setStyle(DialogFragment.STYLE_NORMAL, R.style.GradeDialogStyle)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    binding.root.adaptEdgeToEdge(type = 0)
    // Adds the web fragment right away, so it exists before the listeners run, and does not throw
    // if state was already saved. A restored dialog keeps the web fragment it had.
    if (savedInstanceState == null) childFragmentManager.beginTransaction().add(binding.flWv.id, BaseWebFragment.newInstance(url)).commitNowAllowingStateLoss()
    initListener()
    ImmersionBar.with(this, false).apply {
      navigationBarColor(android.R.color.white)
      init()
    }
  }

  private fun initListener() {
    binding.apply {
      ivClose.throttleFirst {
        // dismissAllowingStateLoss lets a tap close the dialog even after state has been saved,
        // where a plain dismiss would throw.
        dismissAllowingStateLoss()
      }
    }
  }

  /**
   * These parameters are applied by the base dialog. An anim of 0, the default, is passed through
   * unchanged.
   */
  override fun initWindowParams(): WindowsParams.() -> Unit {
    return {
      width = MATCH_PARENT
      height = MATCH_PARENT
      gravity = Gravity.BOTTOM
      animStyle = anim
    }
  }

}
