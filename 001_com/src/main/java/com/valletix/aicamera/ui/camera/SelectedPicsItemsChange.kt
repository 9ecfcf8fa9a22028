/*
 * A function object that forwards change notifications for the selected list to the activity's
 * onItemsChange.
 */
package com.valletix.aicamera.ui.camera

/**
 * 已选图片列表内容变化时的处理块。
 *
 * @param activity Activity 实例
 */
internal class SelectedPicsItemsChange(
    private val activity: TakePictureMultiTypeActivity
) : () -> Unit {

    override fun invoke() =
        activity.onItemsChange()
}
