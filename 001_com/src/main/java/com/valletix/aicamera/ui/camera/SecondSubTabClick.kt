/*
 * Handles a click on the second sub-tab: it copies that tab's book, title and product fields into
 * the view model's shared picture parameters, then runs the common click handling in
 * ChineseArticleTabsInit.
 */
package com.valletix.aicamera.ui.camera

import android.view.View
import com.valletix.aicamera.data.AIPhotoSubTab
import com.valletix.aicameraKit.databinding.CameraDialogAiCameraArticleSubTabsBinding
import com.valletix.dialogkit.base.BaseDialog

/**
 * 第二个子分类标签点击处理块。
 *
 * @param activity Activity 实例
 * @param subTabs 子分类列表
 * @param binding Dialog Binding
 * @param dialog Dialog 实例
 */
internal class SecondSubTabClick(
    private val activity: TakePictureMultiTypeActivity,
    private val subTabs: List<AIPhotoSubTab>,
    private val binding: CameraDialogAiCameraArticleSubTabsBinding,
    private val dialog: BaseDialog?
) : (View) -> Unit {

    /**
     * The parameters are written before clickItem runs, so any read of takePictureParam inside it
     * already reflects this tab.
     */
    override fun invoke(view: View) {

        // 更新拍照参数（第二个子分类）
        activity.takePictureViewModel.takePictureParam.apply {
            // Requires at least two sub-tabs; with a one-element list, index 1 throws
            // IndexOutOfBoundsException.
            book_id = subTabs[1].book_id
            selected_sub_type_name = subTabs[1].title
            ai_product_id = subTabs[1].ai_product_id
            ai_product_url = subTabs[1].ai_product_url
        }
        // 执行公共点击动作
        ChineseArticleTabsInit.clickItem(
            activity = activity,
            list = subTabs,
            binding = binding,
            dialog = dialog
        )
    }
}
