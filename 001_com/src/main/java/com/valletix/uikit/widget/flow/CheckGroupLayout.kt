/*
 * A single-selection-by-default ChipGroup whose children are built by an Adapter: register stores
 * the adapter and runs notifyDataSetChange, which clears the group, creates one view per chipData
 * item, styles it from selectedData and attaches a click listener. Each child's tag holds a
 * Boolean checked flag, and getSelectedView and getCheckedPosition read those flags by child
 * index, so child order must match chipData order. In single mode lastCheckIndex tracks the
 * checked child; in multi mode only the tags hold the state.
 */
package com.valletix.uikit.widget.flow

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.google.android.material.chip.ChipGroup

/**
 * 选中/筛选按钮的容器封装
 */
class CheckGroupLayout<T> @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ChipGroup(context, attrs) {

    init {
        // The click listeners read isSingleSelection when a click happens, so changing it later
        // changes how existing children behave.
        setSingleSelection(true)
    }

    /**
     * 设置 Adapter
     */
    abstract class Adapter<T>(
        val chipData: List<T>?,
        val selectedData: List<T>? = emptyList()
    ) {

        abstract fun onUnSelectedView(view: View, data: T)

        /**
         * Called for every item on each refresh; views are never reused.
         */
        abstract fun onCreateView(position: Int, data: T): View

        abstract fun onSelectedView(view: View, data: T)

        /**
         * 单选 item 监听 点击选中时为 true，回显已选数据时为 false
         */
        var onSelected: ((Boolean, T) -> Unit)? = null


        /**
         * 多选监听 包含取消选中事件
         * list 中为已选数据
         */
        var onMultiSelected: ((Boolean, List<T>) -> Unit)? = null

        /**
         * 单选 item 监听
         */
        fun setOnSelectedListener(onSelected: (Boolean, T) -> Unit) {
            this.onSelected = onSelected
        }

        /**
         * 多选监听
         */
        fun setOnMultiSelectedListener(onMultiSelected: (Boolean, List<T>) -> Unit) {
            this.onMultiSelected = onMultiSelected
        }
    }

    /**
     * 最后一个位置 index
     */
    private var lastCheckIndex = -1


    /**
     * 设置适配器
     */
    private var adapter: Adapter<T>? = null

    /**
     * 视图注册
     */
    fun register(adapter: Adapter<T>) {
        this.adapter = adapter
        notifyDataSetChange()
    }

    /**
     * 刷新数据 移除全部子视图后重新创建（无视图复用）
     */
    fun notifyDataSetChange() {

        // With no adapter registered nothing happens, and any existing children stay.
        val adapter = this.adapter ?: return
        initStatus(adapter.chipData)
        // initStatus has already removed every child, so the old index is reset before it can
        // point at a new view.
        lastCheckIndex = -1

        val dataList = adapter.chipData
        if (!dataList.isNullOrEmpty()) {

            dataList.forEachIndexed { index, item ->

                val view = adapter.onCreateView(index, item)

                val selectedList = adapter.selectedData
                if (selectedList == null || !selectedList.contains(item)) {
                    // 不在已选列表中
                    adapter.onUnSelectedView(view, item)
                } else {
                    // 在已选列表中
                    adapter.onSelectedView(view, item)
                    // If several items are in selectedData, all are styled selected but the last
                    // one wins here; for example, selected items at 1 and 3 leave lastCheckIndex
                    // at 3.
                    lastCheckIndex = index

                    // 回显已选数据 以 false 区分于点击选中
                    adapter.onSelected?.invoke(false, item)
                }

                // The Boolean tag is the checked flag that the click handler, getSelectedView and
                // getCheckedPosition read back.
                view.tag = selectedList != null && selectedList.contains(item)

                // 设置点击事件
                view.setOnClickListener {
                    if (isSingleSelection) {
                        // Clicking the already checked item does nothing, so in single mode a
                        // click cannot clear the selection.
                        if (lastCheckIndex == index) return@setOnClickListener
                        if (lastCheckIndex != -1) {
                            setCheckedStateForView(adapter, lastCheckIndex, false)
                        }
                        setCheckedStateForView(adapter, index, true)
                        lastCheckIndex = index

                        adapter.onSelected?.invoke(true, item)
                    } else {
                        // Toggles this child's flag; the Boolean passed to onMultiSelected is true
                        // both when checking and when unchecking, so callers see the change only
                        // in the recomputed list.
                        val isSelected = view.tag as Boolean
                        setCheckedStateForView(adapter, index, !isSelected)
                        adapter.onMultiSelected?.invoke(true, getSelectedView(dataList))
                    }
                }

                addView(view)
            }
        }
    }

    /**
     * 获取选中的数据
     */
    private fun getSelectedView(dataList: List<T>): MutableList<T> {
        val list = mutableListOf<T>()
        // Child index i maps to dataList[i], which relies on children being added in chipData
        // order.
        for (index in 0 until childCount) {
            val view = getChildAt(index)
            val tag = view.tag as Boolean
            if (tag) {
                list.add(dataList[index])
            }
        }
        return list
    }

    /**
     * 设置选中状态 index 位置 选中状态
     */
    private fun setCheckedStateForView(adapter: Adapter<T>, index: Int, checked: Boolean) {
        // Out-of-range indexes, including the -1 "none" value, are ignored.
        if (index < 0 || index >= childCount) return

        val view = getChildAt(index)
        if (view is TextView) {
            view.tag = checked
            val item = adapter.chipData?.get(index)
            item?.let {
                if (checked) adapter.onSelectedView(view, it)
                else
                    adapter.onUnSelectedView(view, it)
            }
        }
    }

    /**
     * 初始化状态 无数据时设置为 View Gone
     */
    private fun <T> initStatus(dataList: List<T>?) {

        // 清除所有视图
        removeAllViews()

        // 无数据时隐藏容器
        visibility =
            if (dataList.isNullOrEmpty()) View.GONE
            else View.VISIBLE

    }

    fun getCheckedPosition(): List<Int> {

        if (isSingleSelection) {
            // Single mode returns a one-element list, which is [-1] when nothing is checked.
            return listOf(lastCheckIndex)
        }

        val list = mutableListOf<Int>()
        for (index in 0 until childCount) {
            val view = getChildAt(index)
            val tag = view.tag as Boolean
            if (tag) {
                list.add(index)
            }
        }
        return list
    }
}
