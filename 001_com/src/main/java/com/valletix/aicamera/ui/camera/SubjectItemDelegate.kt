/*
 * Draws each subject string with highlight colours when it equals selectedSubject, and with plain
 * colours otherwise. A tap reports the item, makes it the selected one and rebinds the whole list,
 * so the previous highlight clears.
 */
package com.valletix.aicamera.ui.camera

import android.graphics.Color

import com.valletix.aicameraKit.databinding.CameraItemDialogAiCameraSubjectBinding
import com.valletix.uikit.base.recyclerview.BaseViewBindingDelegate

internal class SubjectItemDelegate(currentSubject: String, val clickItemCallBack: (data:String)-> Unit)
    : BaseViewBindingDelegate<String, CameraItemDialogAiCameraSubjectBinding>() {

    /**
     * Starts as the subject given by SubjectDialog, which reads it back on dismiss.
     */
    var selectedSubject = currentSubject

    override fun CameraItemDialogAiCameraSubjectBinding.onBindingViewHolder(
        item: String,
        position: Int
    ) {
        root.text = item
        root.shapeDrawableBuilder
            .setSolidColor(Color.parseColor(if (item==selectedSubject) "#00B9FF" else "#F3F8FC"))
            .intoBackground()
        root.setTextColor(Color.parseColor(if (item==selectedSubject) "#ffffff" else "#1F2B42" ))

        root.setOnClickListener {
            clickItemCallBack.invoke(item)
            selectedSubject = item
            // 刷新列表以更新选中项的高亮
            adapter.notifyDataSetChanged()
        }
    }
}
