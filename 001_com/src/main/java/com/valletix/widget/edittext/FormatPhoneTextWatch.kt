/*
 * Formats phone digits in the watched EditText after every edit into a group of three, a group of
 * four, then the rest, separated by spaces. afterTextChanged hands the text to format, which
 * strips all spaces and inserts new ones at fixed offsets. While it edits, the watcher detaches
 * itself from the EditText, and it moves the cursor back when an inserted space would land in
 * front of it.
 */
package com.valletix.widget.edittext

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Description : 格式化手机号输入
 */
class FormatPhoneTextWatch(private val editText: EditText) : TextWatcher {
    private val SPACE = ' '

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        format(s)
    }

    private fun format(str: Editable?) {
        if (str.isNullOrEmpty()) return
        // The length check counts any spaces still in the text, so "138 " (four characters) goes
        // on to be reformatted.
        if (str.length >= 4) {
            // The inserts and deletes below would fire afterTextChanged again; detaching until the
            // listener is re-added stops that recursion.
            editText.removeTextChangedListener(this)
            removeDashes(str)
            val length = str.length
            // Example: "13812345" has eight digits and becomes "138 12345", then "138 1234 5";
            // offset 8 already counts the first space.
            if (length > 7) {
                str.insert(3, SPACE.toString())
                // If the cursor ends up just after the new space, it is put back before it.
                if (editText.selectionStart == 4) {
                    editText.setSelection(3)
                }
                str.insert(8, SPACE.toString())
                if (editText.selectionStart == 9) {
                    editText.setSelection(8)
                }
            } else if (length > 3) {
                str.insert(3, SPACE.toString())
                if (editText.selectionStart == 4) {
                    editText.setSelection(3)
                }
            }
            editText.addTextChangedListener(this)
        }
    }

    // 删掉空格
    private fun removeDashes(str: Editable) {
        var i = 0
        while (i < str.length) {
            // After a delete the next character shifts into index i, so i only advances past
            // characters that are not spaces.
            if (str[i] == SPACE) {
                // 删除后后面的字符前移，索引不变
                str.delete(i, i + 1)
                continue
            }
            i++
        }
    }

}
