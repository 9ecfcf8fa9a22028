/*
 * Inflates the example dialog's view binding from the given LayoutInflater, packaged as a function
 * object.
 */
package com.valletix.aicamera.ui.camera

import android.view.LayoutInflater
import com.valletix.aicameraKit.databinding.CameraDialogAiCameraExampleBinding

class ExampleBindingInflater: (LayoutInflater) -> CameraDialogAiCameraExampleBinding {
    override fun invoke(inflater: LayoutInflater): CameraDialogAiCameraExampleBinding {
        return CameraDialogAiCameraExampleBinding.inflate(inflater)
    }
}
