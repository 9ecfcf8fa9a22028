/*
 * Binds each PictureBean to a list row that shows its one-based position and bitmap, and passes
 * taps on the delete icon or the picture, through throttleFirst, to the two callbacks given to the
 * constructor.
 */
package com.valletix.aicamera.ui.camera

import com.valletix.aicamera.data.PictureBean
import com.valletix.aicameraKit.databinding.CameraItemPictureSelectBinding
import com.valletix.uikit.base.recyclerview.BaseViewBindingDelegate
import com.valletix.utilkit.extension.dp2px
import com.valletix.utilkit.extension.expandTouchArea
import com.valletix.utilkit.extension.throttleFirst

class PictureSelectBinder(
    val onItemDel: (PictureBean) -> Unit,
    val itemClickCallBack: (PictureBean) -> Unit
) : BaseViewBindingDelegate<PictureBean, CameraItemPictureSelectBinding>() {

    override fun CameraItemPictureSelectBinding.onBindingViewHolder(
        item: PictureBean,
        position: Int
    ) {
        // Position is zero-based, so the first row shows "1".
        tvIndex.text = "${position + 1}"
        imgPicture.setImageBitmap(item.bitmap)
        imgDelete.also { view ->
            view.expandTouchArea(view.context.dp2px(10f).toInt())
            view.throttleFirst {
                onItemDel(item)
            }
        }
        imgPicture.throttleFirst {
            itemClickCallBack(item)
        }
    }
}
