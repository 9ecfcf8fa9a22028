/*
 * Builds a full-screen dialog that shows a grid of tools from AiToolsData over remote background
 * images, each with a local drawable fallback. The Builder's init sets up the window, the close
 * actions and the images, then hands the tool list to bindAdapter. bindAdapter picks the grid
 * column count and installs an adapter whose throttled item clicks pass through the Builder's
 * callback, which then dismisses the dialog. When the tool list is null, the dialog logs an error
 * and dismisses itself without any list.
 */
package com.valletix.app.ui.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valletix.app.R
import com.valletix.app.data.AiToolsData
import com.valletix.app.data.AiToolsItem
import com.valletix.app.databinding.DialogAiToolsBinding
import com.valletix.app.databinding.ItemAiToolsDialogBinding
import com.valletix.common.base.dialog.BaseDialog
import com.valletix.dialogkit.action.AnimAction
import com.valletix.extension.getPxWithDp
import com.valletix.utilkit.extension.throttleFirst
import com.valletix.image.load
import com.valletix.logkit.LOG
import com.valletix.utils.getScreenHeight
import org.json.JSONObject

class AiToolsDialog {
    class Builder(
        context: Context,
        toolsData: AiToolsData,
        itemClick: (((action: JSONObject, title: String) -> Unit)?) = null
    ) :
        BaseDialog.Builder<Builder, DialogAiToolsBinding>(context) {

        init {
            setWidth(WindowManager.LayoutParams.MATCH_PARENT)
            // The height is fixed to the screen height only at creation; later rotations switch it
            // to MATCH_PARENT instead.
            setHeight(getScreenHeight(context))
            // 设置动画样式
            setAnimStyle(AnimAction.NB_ANIM_DEFAULT)
            // 设置背景变暗系数
            setBackgroundDimAmount(0.8f)
            binding.ivClose.setOnClickListener {
                dismiss()
            }
            // The root fills the window, so a tap on the dimmed area around the content also
            // closes the dialog.
            binding.root.setOnClickListener {
                dismiss()
            }
            // 触摸外部是否可以取消弹窗
            setCanceledOnTouchOutside(true)
            // 屏幕旋转时重新设置宽高
            setOnConfigurationChangedListener { dialog, configuration ->
                setWidth(WindowManager.LayoutParams.MATCH_PARENT)
                setHeight(WindowManager.LayoutParams.MATCH_PARENT)
            }
            // The same drawable serves as both placeholder and error image, so each slot shows the
            // bundled art until the remote image loads, or for good if it fails.
            binding.ivTopBg.load(toolsData.top_image) {
                errorResId = R.drawable.ai_book_top
                placeholderResId = R.drawable.ai_book_top
            }
            binding.ivMiddleBg.load(toolsData.middle_image) {
                errorResId = R.drawable.ai_book_middle
                placeholderResId = R.drawable.ai_book_middle
            }
            binding.ivBottomBg.load(toolsData.bottom_image) {
                errorResId = R.drawable.ai_book_bottom
                placeholderResId = R.drawable.ai_book_bottom
            }
            binding.ivClose.load(toolsData.close_image) {
                errorResId = R.drawable.ai_book_close
                placeholderResId = R.drawable.ai_book_close
            }
            // Caps the grid at three times the dp_100 dimension, so longer lists scroll inside it
            // instead of growing the dialog.
            binding.rvTools.limitMaxHeight(context.getPxWithDp(com.valletix.widget.R.dimen.dp_100) * 3f)
            toolsData.tools?.let { tools ->
                binding.rvTools.bindAdapter(tools) {
                    // A missing action or title reaches the caller as an empty JSONObject or an
                    // empty string, never as null.
                    itemClick?.invoke(
                        it.action ?: JSONObject(),
                        it.title ?: ""
                    )
                    dismiss()
                }
            } ?: run {
                // Dismisses at once, because there is nothing to choose from without a tool list.
                LOG.e(tag = "AiToolsDialog", "tools is null")
                dismiss()
            }
        }

        private fun RecyclerView.bindAdapter(
            tools: List<AiToolsItem>,
            itemClick: ((item: AiToolsItem) -> Unit)? = null
        ) {
            // The fading edge only appears above nine items, which is more than a full
            // three-column grid of three rows.
            binding.rvTools.needFadingEdge(tools.size > 9)
            val toolsAdapter = object : RecyclerView.Adapter<AiToolViewHolder>() {
                override fun onCreateViewHolder(
                    parent: ViewGroup,
                    viewType: Int
                ): AiToolViewHolder {
                    val binding = ItemAiToolsDialogBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                    return AiToolViewHolder(binding)
                }

                override fun onBindViewHolder(holder: AiToolViewHolder, position: Int) {
                    val item = tools[position]
                    // Throttled so that rapid taps do not run the callback and dismiss more than
                    // once.
                    holder.binding.root.throttleFirst {
                        itemClick?.invoke(item)
                    }
                    holder.bindItem(item)
                }

                override fun getItemCount() = tools.size

            }
            // 不超过3个按数量分列，4个时两列，其余三列
            (layoutManager as? GridLayoutManager)?.spanCount = if (tools.size <= 3) {
                // One to three tools get one column each, so three items give three columns; an
                // empty list gets one column, because a GridLayoutManager span count below one is
                // not allowed.
                tools.size.coerceAtLeast(1)
            } else if (tools.size == 4) {
                // Four tools form a 2×2 grid instead of a row of three plus one left over.
                2
            } else {
                3
            }
            adapter = toolsAdapter
        }
    }

    class AiToolViewHolder(val binding: ItemAiToolsDialogBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bindItem(data: AiToolsItem) {
            binding.btnItem.setText(data.title ?: "")
            binding.btnItem.setImageUrl(data.image ?: "")
        }
    }
}
