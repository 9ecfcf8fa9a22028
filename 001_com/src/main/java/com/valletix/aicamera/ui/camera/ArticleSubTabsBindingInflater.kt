/*
 * Wraps the generated binding's inflate call as a function object, usable wherever a
 * LayoutInflater-to-binding lambda is expected.
 */
package com.valletix.aicamera.ui.camera

import android.view.LayoutInflater
import com.valletix.aicameraKit.databinding.CameraDialogAiCameraArticleSubTabsBinding

internal object ArticleSubTabsBindingInflater : (LayoutInflater) -> CameraDialogAiCameraArticleSubTabsBinding {

    override fun invoke(inflater: LayoutInflater) =
        CameraDialogAiCameraArticleSubTabsBinding.inflate(inflater)
}
