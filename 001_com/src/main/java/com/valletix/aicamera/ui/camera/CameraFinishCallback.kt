/*
 * Camera-finish callback that ignores the saved path and emits false on the view model's finish
 * flow within its scope.
 */
package com.valletix.aicamera.ui.camera

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/** 拍照结束回调，参数不使用 */
internal class CameraFinishCallback(
    private val viewModel: TakePictureViewModel,
) : (String) -> Unit {
    override fun invoke(filePath: String) {
        viewModel.viewModelScope.launch {
            viewModel._takeCameraFinish.emit(false)
        }
    }
}
