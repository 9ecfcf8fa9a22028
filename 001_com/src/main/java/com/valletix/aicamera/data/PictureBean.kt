/*
 * Data for one picture in the camera flow: its location, display name, an id that defaults to a
 * new random UUID for each instance, an optional bitmap, crop and dismiss-animation flags, capture
 * rotation and guide-box bounds.
 */
package com.valletix.aicamera.data

import android.graphics.Bitmap
import android.graphics.RectF
import java.util.UUID

data class PictureBean (
    // 图片路径
    var path: String = "",
    var url: String = "",
    // 图片名
    var name: String = "",
    // 图片id，用 uuid
    var id: String = UUID.randomUUID().toString(),
    var bitmap: Bitmap? = null,
    // 是否需要裁剪图片
    var isNeedCrop: Boolean = true,

    // 是否正在把图片消除的动画
    var isShowDismissAnim: Boolean = false,

    // 图片来源-拍摄或者相册 CAMERA GALLERY
    var source: String? = null,

    // 获取该图片的时候，旋转了多少角度
    var degreesWhenCapture: Int = 0,

    // 拍摄/选取的出图的当前引导框的範囲
    var guideBoxRect: RectF? = null,
) {
    companion object {
        /**
         * The expected values of source.
         */
        const val CAMERA = "photo"
        const val GALLERY = "gallery"
    }
}
