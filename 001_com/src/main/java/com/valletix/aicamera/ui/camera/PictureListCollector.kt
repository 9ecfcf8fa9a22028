/*
 * Handles each batch of picked bitmaps by keeping those the view model's checkImage accepts and
 * wrapping them as gallery PictureBeans, with a toast if any were rejected. It shows the first
 * accepted bitmap in the preview and appends the beans to the selected-pictures adapter. It then
 * opens the crop dialog, changes the snap view during an article check, or clicks the check
 * button.
 */
package com.valletix.aicamera.ui.camera

import android.graphics.Bitmap

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

import com.valletix.aicamera.data.PictureBean
import com.valletix.logkit.LOG
import com.valletix.utilkit.extension.showToast

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect

/**
 * 图片列表的收集
 */
suspend fun LifecycleOwner.collectPictureList(
    state: Lifecycle.State,
    flow: Flow<List<Bitmap>>,
    activity: TakePictureMultiTypeActivity,
    model: TakePictureViewModel
) = this.repeatOnLifecycle(state) {
    flow.collect { list ->
        activity.takePictureViewModel.closeLight()
        list.run {
            // An empty list does nothing; otherwise the preview shows the first bitmap that
            // passes checkImage.
            this.firstOrNull()?.let { bitmap ->
                var firstValid: Bitmap? = null
                this.filter {
                    model.checkImage(it)
                }.also { validList ->
                    firstValid = validList.firstOrNull()
                }.run {
                    // This bitmap is each checked element, shadowing the outer first bitmap.
                    this.map { bitmap ->
                        val pictuerBean = PictureBean(bitmap = bitmap)
                        pictuerBean.source = "gallery"
                        pictuerBean
                    }.toMutableList()
                }.run {
                    // Example: 3 bitmaps picked and 2 pass checkImage, so 2 differs from 3 and the
                    // toast appears; the 2 accepted beans are still added below.
                    if (this.size != list.size) {
                        showToast("有不符合规范的图片，请检查后重新选择")
                    }
                    this
                }.let { beanList ->
                    val previewBitmap = firstValid ?: return@let
                    activity.binding.preview.ivSnapshot.setImageBitmap(previewBitmap)
                    activity.selectedPicsAdapter.run {
                        this.addItems(beanList)
                    }
                    LOG.i(
                        "bitmapListFlow",
                        "count=${activity.selectedPicsAdapter.itemCount},isPicShowTips=${activity.picsShowType}"
                    )
                    if (activity.takePictureViewModel.takePictureParam.isNeedCropImage()) {
                        // Only the first accepted bean is cropped; the others stay in the adapter.
                        beanList.firstOrNull()?.let { pictureBean ->
                            activity.showImageCropDialog(pictureBean)
                        }
                    } else {
                        when {
                            model.isArticleChecking() -> {
                                activity.changeSnapViewState()
                            }
                            else -> {
                                // Simulates a tap so the check button's own click handler runs.
                                activity.binding.bottomBar.tvCheck.performClick()
                            }
                        }
                    }
                }
            }

        }
    }
}
