/*
 * Builds a full-screen, bottom-aligned dialog that lists subjects and reports a subject to the
 * caller whenever it closes. Callers set the current subject and the callback, then call show with
 * the list. show creates a fresh SubjectItemDelegate seeded with the current subject, and a tap on
 * an item dismisses the dialog. The dismiss listener then passes the delegate's selectedSubject to
 * the callback, which also happens when the close button is used.
 */
package com.valletix.aicamera.ui.camera

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT

import com.drakeet.multitype.MultiTypeAdapter
import com.valletix.aicameraKit.databinding.CameraDialogAiCameraSubjectBinding
import com.valletix.dialogkit.base.BaseDialog

class SubjectDialog {

    companion object

    class Builder(context: Context) : BaseDialog.Builder<Builder, CameraDialogAiCameraSubjectBinding>(context) {

        private var adapterDelegate: SubjectItemDelegate? = null // 不直接new，通过show的时候传入
        /**
         * This default is kept when setCurrentSubject receives null.
         */
        private var currentSubject = "数学"
        private var lickItemCallBack: ((data:String)->Unit)? = null

        init {
            setWidth(MATCH_PARENT)
            setHeight(MATCH_PARENT)
            setGravity(Gravity.BOTTOM)
            setAnimStyle(0)
            binding.ivClose.setOnClickListener { dismiss() }
            addOnDismissListener(object : BaseDialog.OnDismissListener {
                override fun onDismiss(dialog: BaseDialog) {
                    // If show has not yet built a delegate, dismissing the dialog reports nothing.
                    adapterDelegate?.run {
                        lickItemCallBack?.invoke(this.selectedSubject)
                    }
                }
            })
        }

        fun setCurrentSubject(currentSubject:String?): Builder {
            this.currentSubject = currentSubject?:this.currentSubject
            return this
        }

        fun setSubjectCallback(lickItemCallBack: (data:String)->Unit): Builder {
            this.lickItemCallBack = lickItemCallBack
            return this
        }

        fun show(subjects:List<String>?) {
            // A null list shows nothing and leaves any earlier delegate in place.
            subjects?:return
            val adapter = MultiTypeAdapter()
            adapterDelegate = SubjectItemDelegate(currentSubject) { dismiss() }
            adapter.register(String::class.java, adapterDelegate!!)
            binding.rvSubject.adapter = adapter
            adapter.items = subjects
            adapter.notifyDataSetChanged()
            super.show()
        }

    }
}
