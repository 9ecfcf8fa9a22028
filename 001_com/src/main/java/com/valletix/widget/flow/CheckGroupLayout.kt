/*
 * A `ChipGroup` that builds its children from an `Adapter`'s data list and tracks selection by
 * storing a Boolean in each child's tag, not through chip checked state. `register` stores the
 * adapter and calls `notifyDataSetChange`, which clears all children, creates one view per item in
 * list order, styles items found in `selectedData` as selected, and attaches click handlers.
 * Because views are added in data order, child index equals data index, which `getSelectedView`
 * and `setCheckedStateForView` rely on. In single selection, set in `init`, `lastCheckIndex` holds
 * the chosen position; otherwise the tags are read back on demand.
 */
package com.valletix.widget.flow

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.google.android.material.chip.ChipGroup

class CheckGroupLayout<T> @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null
) : ChipGroup(context, attr) {

    private var adapter: Adapter<T>? = null

    /**
     * -1 means nothing is selected; `initStatus` resets it on every rebuild.
     */
    private var lastCheckIndex = -1

    init {
        isSingleSelection = true
    }

    /**
     * Supplies the items and the initially selected ones, and styles views through the selected
     * and unselected callbacks; listeners fire with `false` for preselection during a rebuild and
     * `true` for clicks.
     */
    abstract class Adapter<T>(
        val chipData: List<T>?,
        val selectedData: List<T>? = emptyList<T>()
    ) {

        abstract fun onCreateView(position: Int, data: T): View

        abstract fun onSelectedView(view: View, data: T)

        abstract fun onUnSelectedView(view: View, data: T)

        var onSelected: ((Boolean, T) -> Unit)? = null

        var onMultiSelected: ((Boolean, List<T>) -> Unit)? = null

        fun setOnSelectedListener(onSelected: (isUserAction: Boolean, data: T) -> Unit) {
            this.onSelected = onSelected
        }

        fun setOnMultiSelectedListener(onMultiSelected: (isUserAction: Boolean, list: List<T>) -> Unit) {
            this.onMultiSelected = onMultiSelected
        }

    }

    fun register(adapter: Adapter<T>) {
        this.adapter = adapter
        notifyDataSetChange()
    }

    fun notifyDataSetChange() {
        adapter?.let {
            val dataList = it.chipData
            initStatus(dataList)

            if (!dataList.isNullOrEmpty()) {
                dataList.forEachIndexed { index, data ->
                    val chip = it.onCreateView(index, data)
                    // Several preselected items are all styled as selected even in single mode,
                    // and `lastCheckIndex` ends at the last one: preselecting items 1 and 3 leaves
                    // it at 3.
                    val isSelected = it.selectedData?.contains(data) == true
                    // Every child must carry a Boolean tag, because `getSelectedView`,
                    // `getCheckedPosition` and the multi-select click all cast it.
                    chip.tag = isSelected
                    if (isSelected) {
                        it.onSelectedView(chip, data)
                        lastCheckIndex = index
                        it.onSelected?.invoke(false, data)
                    } else {
                        it.onUnSelectedView(chip, data)
                    }
                    chip.setOnClickListener { _ ->
                        if (isSingleSelection) {
                            // Clicking the already selected chip does nothing, so single mode
                            // cannot be cleared by the user.
                            if (lastCheckIndex == index) {
                                return@setOnClickListener
                            }
                            if (lastCheckIndex != -1) {
                                setCheckedStateForView(it, lastCheckIndex, false)
                            }
                            setCheckedStateForView(it, index, true)
                            lastCheckIndex = index
                            it.onSelected?.invoke(true, data)
                        } else {
                            // The tag is read at click time, so it reflects changes made by
                            // `setCheckedStateForView` since creation.
                            val currentCheckState = chip.tag as Boolean
                            setCheckedStateForView(it, index, !currentCheckState)
                            // The listener receives every currently selected item, in list order,
                            // not just the toggled one.
                            it.onMultiSelected?.invoke(true, getSelectedView(dataList))
                        }
                    }
                    addView(chip)
                }
            }
        }
    }

    private fun getSelectedView(dataList: List<T>): List<T> {
        val selected = mutableListOf<T>()
        for (index in 0 until childCount) {
            val child = getChildAt(index)
            val isChecked = child.tag as Boolean
            if (isChecked) {
                selected.add(dataList[index])
            }
        }
        return selected
    }

    private fun setCheckedStateForView(adapter: Adapter<T>, index: Int, checked: Boolean) {
        // An out-of-range index is ignored.
        if (index < 0 || index >= childCount) return
        val child = getChildAt(index)
        // Only `TextView` children are updated; any other child keeps its tag and styling.
        if (child is TextView) {
            child.tag = checked
            val chipData = adapter.chipData?.get(index) ?: return
            if (checked) {
                adapter.onSelectedView(child, chipData)
            } else {
                adapter.onUnSelectedView(child, chipData)
            }
        }
    }

    private fun initStatus(dataList: List<T>?) {
        removeAllViews()
        lastCheckIndex = -1
        // The group hides itself when there is no data and shows itself otherwise.
        visibility = if (dataList.isNullOrEmpty()) GONE else VISIBLE
    }

    fun getCheckedPosition(): List<Int> {
        return if (isSingleSelection) {
            // Single mode always returns one element, `[-1]` when nothing is selected.
            listOf(lastCheckIndex)
        } else {
            val select = mutableListOf<Int>()
            for (index in 0 until childCount) {
                val child = getChildAt(index)
                val isChecked = child.tag as Boolean
                if (isChecked) {
                    select.add(index)
                }
            }
            select
        }
    }

}
