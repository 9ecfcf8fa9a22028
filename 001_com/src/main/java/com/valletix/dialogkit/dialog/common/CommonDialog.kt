/*
 * Builds a full-screen, animated common dialog from a fixed binding with a title, content, image,
 * close icon and six buttons. Each setter edits the binding at once and returns the builder, so a
 * later call on the same view overwrites an earlier one. Text views and buttons share one private
 * helper. It shows a view only when it has text or rich text, and wires its click to a caller
 * block or a plain dismiss.
 */
package com.valletix.dialogkit.dialog.common

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.valletix.dialogkit.action.AnimAction
import com.valletix.dialogkit.base.BaseDialog
import com.valletix.dialogkit.databinding.DialogkitDialogNbCommonBinding
import com.valletix.utilkit.extension.baseHtmlText
import com.valletix.utilkit.extension.show
import com.valletix.utilkit.extension.throttleFirst
import com.valletix.utilkit.extension.visible
import com.valletix.utilkit.image.load
import com.valletix.utilkit.utils.getScreenHeight
import com.valletix.utilkit.utils.isNullOrEmpty
import org.json.JSONObject

class CommonDialog {
    open class Builder(context: Context) :
        BaseDialog.Builder<Builder, DialogkitDialogNbCommonBinding>(context) {
        /**
         * Width fills the parent and height starts at the screen height. After a configuration
         * change, the height switches to MATCH_PARENT.
         */
        init {
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            setHeight(context.getScreenHeight())
            setAnimStyle(AnimAction.NB_ANIM_DEFAULT)
            // By default the close icon only dismisses; setCloseButton replaces this listener with
            // a throttled one.
            binding.imgClose.apply {
                setOnClickListener {
                    dismiss()
                }
            }
            // 配置变化时重新铺满
            setOnConfigurationChangedListener { _, _ ->
                setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }

        /**自定义DialogBinding样式*/
        fun setBindingViewData(inflate: DialogkitDialogNbCommonBinding.() -> Unit): Builder {
            binding.inflate()
            return this
        }

        /**关闭视图是否显示*/
        fun setCloseViewShow(show: Boolean): Builder {
            binding.imgClose.show(show)
            return this
        }

        /**标题*/
        fun setTitle(title: String?): Builder {
            // This also installs a click listener with no block, so tapping the title dismisses
            // the dialog; setContent behaves the same way.
            binding.tvTitle.setViewStateAndListener(title)
            return this
        }

        /**描述*/
        fun setContent(content: String?): Builder {
            binding.tvContent.setViewStateAndListener(content)
            return this
        }

        /**富文本*/
        fun setRichTextContent(
            richText: JSONObject?,
            defaultAction: ((JSONObject?) -> Unit)?
        ): Builder {
            // No plain text is passed, so the rich text is used, and a null or empty object hides
            // the content view.
            binding.tvContent.setViewStateAndListener(
                richText = richText,
                defaultAction = defaultAction
            )
            return this
        }

        /**按钮左*/
        fun setLeftButton(
            text: String?,
            block: ((BaseDialog?, View) -> Unit)? = null
        ): Builder {
            // With a null block the button only dismisses. A given block runs instead of the
            // dismiss, so the dialog stays open unless the block closes it.
            binding.btLeft.setViewStateAndListener(text, block = block)
            return this
        }

        /**按钮右*/
        fun setRightButton(
            text: String?,
            block: ((BaseDialog?, View) -> Unit)? = null
        ): Builder {
            binding.btRight.setViewStateAndListener(text, block = block)
            return this
        }

        /**按钮 单选1*/
        fun setFirstButton(
            text: String?,
            block: ((BaseDialog?, View) -> Unit)? = null
        ): Builder {
            binding.btSingle1.setViewStateAndListener(text, block = block)
            return this
        }

        /**按钮 单选2*/
        fun setSecondButton(
            text: String?,
            block: ((BaseDialog?, View) -> Unit)? = null
        ): Builder {
            binding.btSingle2.setViewStateAndListener(text, block = block)
            return this
        }

        /**按钮 单选3*/
        fun setThirdButton(
            text: String?,
            block: ((BaseDialog?, View) -> Unit)? = null
        ): Builder {
            binding.btSingle3.setViewStateAndListener(text, block = block)
            return this
        }

        /**按钮 单选四*/
        fun setFourthlyButton(
            text: String?,
            block: ((BaseDialog?, View) -> Unit)? = null
        ): Builder {
            binding.tvSingle4.setViewStateAndListener(text, block = block)
            return this
        }

        /**关闭弹窗*/
        fun setCloseButton(
            block: ((BaseDialog?, View) -> Unit)? = null
        ): Builder {
            // Dismisses first, then passes the same dialog reference to block, so the callback
            // runs after the dismiss request.
            binding.imgClose.throttleFirst {
                dialog?.dismiss()
                block?.invoke(dialog, it)
            }
            return this
        }
        fun setImageParams(width:Int,height:Int){
            // Assigning the params object back, not just changing it, makes the view lay out again
            // at the new size. Unlike the single-size setters, this returns nothing.
            val image_lp = binding.ivIcon.layoutParams
            image_lp.width = width
            image_lp.height = height
            binding.ivIcon.layoutParams = image_lp
        }
        fun setImageIcon(image:String?): Builder {
            // The image view is made visible whatever the string holds, null included.
            binding.ivIcon.load(image)
            binding.ivIcon.visible()
            return this
        }
        fun setImageIcon(image:Int): Builder {
            binding.ivIcon.load(image)
            binding.ivIcon.visible()
            return this
        }
        fun setImageWidth(width:Int): Builder {
            val lp = binding.ivIcon.layoutParams
            lp.width = width
            binding.ivIcon.layoutParams = lp
            return this
        }
        fun setImageHeight(height:Int): Builder {
            val lp = binding.ivIcon.layoutParams
            lp.height = height
            binding.ivIcon.layoutParams = lp
            return this
        }
        private fun TextView.setViewStateAndListener(
            text: String? = null,
            richText: JSONObject? = null,
            block: ((BaseDialog?, View) -> Unit)? = null,
            defaultAction: ((JSONObject?) -> Unit)? = null
        ) {
            // Visible when either input is non-empty. Text "" with a rich-text object shows the
            // rich text, while text "OK" with both given shows only "OK", because plain text wins.
            show(!text.isNullOrEmpty() || !richText.isNullOrEmpty())
            if (!text.isNullOrEmpty()) {
                setText(text)
            } else if (!richText.isNullOrEmpty()) {
                baseHtmlText(richText, defaultAction = defaultAction)
            }
            // Replaces any earlier click listener on this view.
            setOnClickListener {
                if (block == null) dialog?.dismiss() else {
                    block.invoke(dialog, it)
                }
            }
        }
    }
}
