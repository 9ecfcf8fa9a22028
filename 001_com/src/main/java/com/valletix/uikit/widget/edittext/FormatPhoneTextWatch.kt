/*
 * Reformats phone input after every edit into groups of three, four and the rest, separated by
 * spaces. For example, 13812345678 becomes 138 1234 5678. Each pass removes every space and then
 * inserts them again. The watcher detaches itself from the EditText while it edits, so its own
 * changes do not call it again. It also moves the caret back when the caret would land just after
 * an inserted space.
 */
package com.valletix.uikit.widget.edittext

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * desc   : 动态格式化手机号码输入
 */
class FormatPhoneTextWatch(private val editText: EditText) : TextWatcher {

    /**
     * The same character is both removed and inserted, so existing separators never pile up.
     */
    private val space = ' '

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    // 输入中
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    // 输入完成
    override fun afterTextChanged(s: Editable?) {
        format(s)
    }

    private fun format(s: Editable?) {
        // Text shorter than 4 characters is left as it is, including any spaces it holds.
        if (s == null || s.length < 4) return
        // remove listener
        editText.removeTextChangedListener(this)
        // remove space
        removeDashes(s)
        // format
        when (s.length) {
            in 4..7 -> {
                // add space
                s.insert(3, space.toString())
                // 防止删除时选择游标位置错乱
                if (editText.selectionStart == 4) {
                    // A caret just after the first space is moved to before it.
                    editText.setSelection(3)
                }
            }
            in 8..Int.MAX_VALUE -> {
                // add space
                s.insert(3, space.toString())
                // 防止删除时选择游标位置错乱
                if (editText.selectionStart == 4) {
                    // Same caret rule as in the shorter case, applied before the second space is
                    // added.
                    editText.setSelection(3)
                }
                // add space
                s.insert(8, space.toString())
                // 防止删除时选择游标位置错乱
                if (editText.selectionStart == 9) {
                    // A caret just after the second space is moved to before it.
                    editText.setSelection(8)
                }
            }
        }
        // add listener
        editText.addTextChangedListener(this)
    }

    /**
     * 删除空格
     * @param text Editable
     */
    private fun removeDashes(text: Editable) {
        // The index advances only when nothing was deleted, because a deletion shifts the next
        // character into position i.
        var i = 0
        while (i < text.length) {
            val c = text[i]
            if (c == space) text.delete(i, i + 1) else i++
        }
    }
}
