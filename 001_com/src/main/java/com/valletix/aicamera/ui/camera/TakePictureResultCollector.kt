/*
 * Handles each captured photo from the pair's bitmap, switching the light off first. A photo that
 * fails the model's check only raises a toast. An accepted one becomes a PictureBean that either
 * goes to the crop dialog or is added to the pictures adapter at once. In article-checking mode
 * the new photo then flies into the snapshot area; otherwise the check button is clicked in code.
 */
package com.valletix.aicamera.ui.camera

import android.graphics.Bitmap
import com.valletix.aicamera.data.PictureBean
import com.valletix.aicamera.utils.flyTo
import com.valletix.utilkit.extension.showToast
import com.valletix.utilkit.extension.visible
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class TakePictureResultCollector(
    private val scope: CoroutineScope,
    private val activity: TakePictureMultiTypeActivity,
    private val model: TakePictureViewModel
) : FlowCollector<Pair<Bitmap, Boolean>> {

    override suspend fun emit(value: Pair<Bitmap, Boolean>) {
        val bitmap = value.first
        val isUseFront = value.second
        // This runs before the check, so the light goes off even when the photo is rejected.
        activity.takePictureViewModel.closeLight()
        if (model.checkImage(bitmap)) {
            val bean = PictureBean(bitmap = bitmap)
            // The dismiss animation is enabled only in article-checking mode, the same mode that
            // starts the fly animation below.
            bean.isShowDismissAnim = model.isArticleChecking()
            bean.source = "photo"
            if (activity.takePictureViewModel.takePictureParam.isNeedCropImage()) {//是否需要裁切图片 如果需要裁切则显示裁切弹窗
                activity.showImageCropDialog(bean)
            } else {//不需要裁切则直接刷新界面
                activity.updatePicsAdapter(bean)
                if (model.isArticleChecking()) {
                    activity.changeSnapViewState()
                    activity.binding.preview.ivAnim.setImageBitmap(bitmap)
                    activity.binding.preview.ivAnim.visible()
                    // Moves the overlay image to flSnapshot in a 500 ms first phase, waits 800 ms,
                    // then runs a 500 ms second phase; ClearPreviewAnimAction runs at the end.
                    activity.binding.preview.ivAnim.flyTo(
                        activity.binding.preview.flSnapshot,
                        durationPhase1 = 500L,
                        delayPhase2 = 800L,
                        durationPhase2 = 500L,
                        onEnd = ClearPreviewAnimAction(activity)
                    )
                }else{
                    // Outside article-checking mode there is no animation, and the check button's
                    // click handler runs at once.
                    activity.binding.bottomBar.tvCheck.performClick()
                }
            }
        } else {
            showToast("照片不符合规范，请重新拍照")
        }
    }
}
