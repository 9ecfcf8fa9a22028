package com.valletix.aicamera.ui.camera

import android.view.View
import com.valletix.dialogkit.base.BaseDialog

/**
 * 关闭 Dialog 的点击处理块。
 *
 * @param dialog 待关闭的 Dialog
 */
internal class DismissDialogClick(
    private val dialog: BaseDialog?
) : (View) -> Unit {

    override fun invoke(view: View) {
        // A null dialog makes the click do nothing. The clicked view is ignored.
        dialog?.dismiss()
    }
}
