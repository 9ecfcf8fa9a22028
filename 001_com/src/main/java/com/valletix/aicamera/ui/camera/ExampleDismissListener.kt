/*
 * Dismisses the held dialog whenever invoked with any view; a null dialog makes it do nothing.
 */
package com.valletix.aicamera.ui.camera

import android.view.View
import com.valletix.dialogkit.base.BaseDialog

class ExampleDismissListener(
    private val dialog: BaseDialog?
): (View) -> Unit {
    override fun invoke(view: View) {
        dialog?.dismiss()
    }
}
