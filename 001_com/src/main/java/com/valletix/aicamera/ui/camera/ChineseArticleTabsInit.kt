/*
 * Sets up a two-tab sub type picker dialog and keeps its highlight in line with
 * selected_sub_type_name in the activity's view model. invoke wires the close button and both tab
 * rows, writes the two titles, stores the first title as the selection when none is set, then
 * calls clickItem to paint the starting state. clickItem works only from the shared
 * takePictureParam and the views it is given.
 */
package com.valletix.aicamera.ui.camera

import android.graphics.Color
import com.valletix.aicamera.data.AIPhotoSubTab
import com.valletix.aicameraKit.R
import com.valletix.aicameraKit.databinding.CameraDialogAiCameraArticleSubTabsBinding
import com.valletix.dialogkit.base.BaseDialog
import com.valletix.utilkit.extension.throttleFirst
import com.valletix.utilkit.image.load

class ChineseArticleTabsInit(
    private val subTabs: List<AIPhotoSubTab>,
    private val activity: TakePictureMultiTypeActivity
): (BaseDialog?, CameraDialogAiCameraArticleSubTabsBinding) -> Unit {
    override fun invoke(
        dialog: BaseDialog?,
        binding: CameraDialogAiCameraArticleSubTabsBinding
    ) {
        binding.ivClose.throttleFirst { dialog?.dismiss() }
        binding.clTab1.throttleFirst(action = FirstSubTabClick(activity, subTabs, binding, dialog))
        binding.clTab2.throttleFirst(action = SecondSubTabClick(activity, subTabs, binding, dialog))
        // subTabs must hold at least two entries, because indexes 0 and 1 are read without a check
        // and a shorter list throws here.
        binding.tvTabTitle1.text = subTabs[0].title
        binding.tvTabTitle2.text = subTabs[1].title
        // This default must be set before clickItem runs. Otherwise a fresh param would compare
        // null with the first title and paint the second tab as selected.
        if (activity.takePictureViewModel.takePictureParam.selected_sub_type_name == null) {
            activity.takePictureViewModel.takePictureParam.selected_sub_type_name = subTabs[0].title
        }
        // Passing null as the dialog paints the starting state without dismissing the dialog that
        // is still being set up.
        clickItem(activity, subTabs, binding, null)
    }
    companion object {
        // Highlights the tab matching the selected sub type, then dismisses the dialog
        internal fun clickItem(
            activity: TakePictureMultiTypeActivity,
            list: List<AIPhotoSubTab>,
            binding: CameraDialogAiCameraArticleSubTabsBinding,
            dialog: BaseDialog?
        ) {
            list.let { list ->
                if (activity.takePictureViewModel.takePictureParam.selected_sub_type_name == list[0].title) {
                    binding.clTab1.shapeDrawableBuilder.setSolidColor(Color.parseColor("#00b9ff"))
                        .intoBackground()
                    binding.clTab2.shapeDrawableBuilder.setSolidColor(Color.parseColor("#F3F8FC"))
                        .intoBackground()
                    binding.ivTab1.load(R.drawable.camera_ic_sync_chinese_article)
                    binding.ivTab2.load(R.drawable.camera_ic_chinese_article_black)
                    binding.tvTabTitle1.setTextColor(Color.parseColor("#FFFFFF"))
                    binding.tvTabTitle2.setTextColor(Color.parseColor("#1F2B42"))
                    binding.tvTipsTab1.setTextColor(Color.parseColor("#FFFFFF"))
                    binding.tvTipsTab2.setTextColor(Color.parseColor("#1F2B42"))
                } else {
                    binding.clTab1.shapeDrawableBuilder.setSolidColor(Color.parseColor("#F3F8FC"))
                        .intoBackground()
                    binding.clTab2.shapeDrawableBuilder.setSolidColor(Color.parseColor("#00b9ff"))
                        .intoBackground()
                    binding.ivTab1.load(R.drawable.camera_ic_sync_chinese_article_black)
                    binding.ivTab2.load(R.drawable.camera_ic_chinese_article)
                    binding.tvTabTitle1.setTextColor(Color.parseColor("#1F2B42"))
                    binding.tvTabTitle2.setTextColor(Color.parseColor("#FFFFFF"))
                    binding.tvTipsTab1.setTextColor(Color.parseColor("#1F2B42"))
                    binding.tvTipsTab2.setTextColor(Color.parseColor("#FFFFFF"))
                }
                dialog?.dismiss()
            }
        }
    }
}
