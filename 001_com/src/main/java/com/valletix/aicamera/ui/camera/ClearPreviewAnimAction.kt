/*
 * Clears the preview animation image and hides its view each time this function object is invoked.
 */
package com.valletix.aicamera.ui.camera

import com.valletix.utilkit.extension.gone

internal class ClearPreviewAnimAction(
    private val activity: TakePictureMultiTypeActivity,
) : () -> Unit {
    override fun invoke() {
        activity.binding.preview.ivAnim.setImageBitmap(null)
        activity.binding.preview.ivAnim.gone()
    }
}
