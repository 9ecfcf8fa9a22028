/*
 * Lens-state callback that stays silent on success and emits false to the view model's lens-state
 * flow only on failure.
 */
package com.valletix.aicamera.ui.camera

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/** 相机镜头状态回调，失败时发出通知 */
internal class CameraLenStateCallback(
    private val viewModel: TakePictureViewModel,
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (!success) {
            viewModel.viewModelScope.launch {
                viewModel._cameraLenState.emit(false)
            }
        }
    }
}
