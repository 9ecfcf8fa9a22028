/*
 * Builds a full-screen dialog with an optional title, plain or rich body text, an icon image, a
 * close icon and up to eight text buttons, all held in one DialogNbCommonBinding. Each setter
 * writes into the binding and, except setImageParams, returns the builder for chaining. All text
 * views go through one private helper that hides the view when it has nothing to show and attaches
 * its tap behaviour. A view never passed to a setter keeps whatever the layout gives it, while one
 * set with empty text is hidden.
 */
package com.valletix.common.base.dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.valletix.dialogkit.action.AnimAction
import com.valletix.common.databinding.DialogNbCommonBinding
import com.valletix.extension.htmlText
import com.valletix.utilkit.extension.show
import com.valletix.utilkit.extension.throttleFirst
import com.valletix.utilkit.extension.visible
import com.valletix.image.load
import com.valletix.utils.getScreenHeight
import com.valletix.utilkit.utils.isNullOrEmpty
import org.json.JSONObject
import android.widget.TextView

class CommonDialog {

    class Builder(context: Context) : BaseDialog.Builder<Builder, DialogNbCommonBinding>(context) {

        init {
            // The first size fills the width and uses the height from getScreenHeight, but after a
            // configuration change both dimensions become MATCH_PARENT.
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            setHeight(getScreenHeight(context))
            setAnimStyle(AnimAction.NB_ANIM_DEFAULT)
            // This is the default close behaviour; setCloseButton attaches its own handler to the
            // same view through throttleFirst.
            binding.imgClose.setOnClickListener { dismiss() }
            setOnConfigurationChangedListener { _, _ ->
                setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
            }

        }

        fun setCloseViewShow(show: Boolean): Builder {
            binding.imgClose.show(show)
            return this
        }

        fun setTitle(title: String?): Builder {
            // No block is passed, so tapping the title dismisses the dialog, as it does for any
            // view set up by the helper without a block.
            binding.tvTitle.setViewStateAndListener(title, null, null)
            return this
        }

        fun setContent(content: String?): Builder {
            binding.tvContent.setViewStateAndListener(content, null, null)
            return this
        }

        fun setRichTextContent(richText: JSONObject?): Builder {
            // A null or empty object hides the content view, even if setContent filled it earlier.
            binding.tvContent.setViewStateAndListener(null, richText, null)
            return this
        }

        /**
         * The left and right pair and the six numbered buttons behave the same way. Each is hidden
         * when its text is null or empty. On tap it runs block with the dialog and the view or,
         * when there is no block, dismisses the dialog. A block does not dismiss by itself, so it
         * must call dismiss on the dialog it receives.
         */
        fun setLeftButton(
            text: String?,
            block: ((BaseDialog?, View) -> Unit)? = null,
        ): Builder {
            binding.btLeft.setViewStateAndListener(text, null, block)
            return this
        }

        fun setRightButton(
            text: String?,
            block: ((BaseDialog?, View) -> Unit)? = null,
        ): Builder {
            binding.btRight.setViewStateAndListener(text, null, block)
            return this
        }

        fun setFirstButton(
            text: String?,
            block: ((BaseDialog?, View) -> Unit)? = null,
        ): Builder {
            binding.btSingle1.setViewStateAndListener(text, null, block)
            return this
        }

        fun setSecondButton(
            text: String?,
            block: ((BaseDialog?, View) -> Unit)? = null,
        ): Builder {
            binding.btSingle2.setViewStateAndListener(text, null, block)
            return this
        }

        fun setThirdButton(
            text: String?,
            block: ((BaseDialog?, View) -> Unit)? = null,
        ): Builder {
            binding.btSingle3.setViewStateAndListener(text, null, block)
            return this

        }

        fun setFourthlyButton(
            text: String?,
            block: ((BaseDialog?, View) -> Unit)? = null,
        ): Builder {
            binding.tvSingle4.setViewStateAndListener(text, null, block)
            return this
        }

        fun setFifthButton(
            text: String?,
            block: ((BaseDialog?, View) -> Unit)? = null,
        ): Builder {
            binding.tvSingle5.setViewStateAndListener(text, null, block)
            return this
        }

        fun setSixthButton(
            text: String?,
            block: ((BaseDialog?, View) -> Unit)? = null,
        ): Builder {
            binding.tvSingle6.setViewStateAndListener(text, null, block)
            return this
        }


        fun setCloseButton(block: ((BaseDialog?, View) -> Unit)? = null): Builder {
            binding.imgClose.throttleFirst {
                // The dialog is dismissed before the callback runs, so block receives a dialog
                // that is already dismissed.
                dialog?.dismiss()
                block?.invoke(dialog, it)
            }
            return this
        }

        fun setImageParams(width: Int, height: Int) {

            // Both sizes are written into the icon's current layout params, which are then
            // assigned back so the new size takes effect.
            val layoutParam = binding.ivIcon.layoutParams
            layoutParam.width = width
            layoutParam.height = height
            binding.ivIcon.layoutParams = layoutParam

        }


        fun setImageIcon(image: String?): Builder {
            binding.ivIcon.load(image)
            // The icon is made visible even for a null image string.
            binding.ivIcon.visible()
            return this
        }

        fun setImageIcon(image: Int): Builder {
            binding.ivIcon.load(image)
            binding.ivIcon.visible()
            return this
        }

        fun setImageWidth(width: Int): Builder {
            val layoutParam = binding.ivIcon.layoutParams
            layoutParam.width = width
            binding.ivIcon.layoutParams = layoutParam
            return this

        }

        fun setImageHeight(height: Int): Builder {
            val layoutParam = binding.ivIcon.layoutParams
            layoutParam.height = height
            binding.ivIcon.layoutParams = layoutParam
            return this
        }

        private fun TextView.setViewStateAndListener(
            text: String?,
            richText: JSONObject?,
            block: ((BaseDialog?, View) -> Unit)?,
        ) {
            // For example, text "OK" shows the view and sets the text. Null text with a non-empty
            // richText shows the view and renders it through htmlText. When both are empty the
            // view is hidden and its old text stays.
            show(!text.isNullOrEmpty() || !richText.isNullOrEmpty())
            if (!text.isNullOrEmpty()) {
                this.text = text
            } else if (!richText.isNullOrEmpty()) {
                this.htmlText(richText)
            }

            // This replaces any earlier listener on the view, so the latest setter call decides
            // what a tap does.
            this.setOnClickListener {
                if (block == null) {
                    dialog?.dismiss()
                } else {
                    block(dialog, it)
                }
            }
        }
    }

}
