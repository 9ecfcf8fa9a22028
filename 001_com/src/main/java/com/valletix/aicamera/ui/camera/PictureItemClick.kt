/*
 * Forwards each clicked PictureBean to the activity's onPictureItemClick, so the handler can be
 * passed as a function object.
 */
package com.valletix.aicamera.ui.camera

import com.valletix.aicamera.data.PictureBean

/**
 * 图片列表项点击时的处理块。
 *
 * @param activity Activity 实例
 */
internal class PictureItemClick(
    private val activity: TakePictureMultiTypeActivity
) : (PictureBean) -> Unit {

    override fun invoke(item: PictureBean) =
        activity.onPictureItemClick(item)
}
