/*
 * Builds a bottom-anchored, full-width dialog that lists string options for a single choice and
 * offers two action buttons. setOptionList attaches a MultiTypeAdapter whose
 * SubmitErrorOptionDelegate records the tapped row, and getSelectPosition reads that choice back.
 */
package com.valletix.common.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.drakeet.multitype.MultiTypeAdapter
import com.valletix.common.base.dialog.BaseDialog
import com.valletix.dialogkit.action.AnimAction
import com.valletix.common.databinding.DialogListOptionsBinding
import com.valletix.utilkit.extension.throttleFirst

/**
 * 提交错误反馈弹窗
 */
class ErrorOptionsSubmitDialog {
    class Builder(
        context: Context
    ) : BaseDialog.Builder<Builder, DialogListOptionsBinding>(context) {
        /**
         * This is kept so the choice can be read. Each setOptionList call replaces it, which
         * resets the selection to -1.
         */
        private var adapterDelegate: SubmitErrorOptionDelegate? = null

        init {
            setAnimStyle(AnimAction.ANIM_BOTTOM)
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
        }

        fun setTitle(title: String?): Builder {
            binding.title.text = title
            return this
        }

        fun setOptionList(
            items: List<String>
        ): Builder {
            binding.dialogList.layoutManager = LinearLayoutManager(context)
            val adapter = MultiTypeAdapter()
            adapterDelegate = SubmitErrorOptionDelegate()
            adapter.register(String::class.java,adapterDelegate!!)
            binding.dialogList.adapter = adapter
            adapter.items = items
            // The whole list is refreshed because the items were replaced wholesale.
            adapter.notifyDataSetChanged()
            return this
        }

        fun setLeftAction(text: String?, block: ((View?) -> Unit)?): Builder {
            binding.btn1.text = text
            binding.btn1.throttleFirst {
                // The dialog is dismissed before the caller's block runs, so the block can still
                // call getSelectPosition, which reads the delegate rather than the dialog.
                dialog?.dismiss()
                block?.invoke(it)
            }
            return this
        }

        fun setRightAction(text: String?, block: ((View?) -> Unit)?): Builder {
            binding.btn2.text = text
            binding.btn2.throttleFirst {
                dialog?.dismiss()
                block?.invoke(it)
            }
            return this
        }

        fun getSelectPosition(): Int {
            // Returns -1 when no list was set or no row has been tapped yet.
            return adapterDelegate?.selectedPosition ?: -1
        }
    }

}
