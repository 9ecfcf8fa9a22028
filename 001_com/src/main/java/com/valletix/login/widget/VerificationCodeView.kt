/*
 * A horizontal row of six equal-width fields, each holding one digit. Each edit moves focus
 * forward and reports the joined text to the listener. The listener is also told once all six
 * fields are filled. A delete key on an empty field clears the previous field and focuses it.
 */
package com.valletix.login.widget

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.core.widget.doAfterTextChanged

/**
 * Six one-digit fields; typing moves to the next field, delete on an empty field moves back.
 */
class VerificationCodeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    interface OnCodeFinishListener {
        fun onTextChange(view: View, content: String)
        fun onComplete(view: View, content: String)
    }

    private var listener: OnCodeFinishListener? = null
    val firstEditText: PasteMonitorEditText

    init {
        orientation = HORIZONTAL
        repeat(CODE_LENGTH) { index ->
            val editText = PasteMonitorEditText(context).apply {
                gravity = Gravity.CENTER
                inputType = InputType.TYPE_CLASS_NUMBER
                // Caps each field at one character, so the joined content's length equals the
                // number of filled fields.
                filters = arrayOf(InputFilter.LengthFilter(1))
                doAfterTextChanged { onInput(index) }
                // Returning true consumes the key. For example, pressing delete while field 3 is
                // empty clears field 2 and moves focus there. Field 0 has no previous field, so
                // the event passes through.
                setOnKeyListener { _, keyCode, event ->
                    val back = keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN
                    if (back && text.isNullOrEmpty() && index > 0) {
                        (getChildAt(index - 1) as EditText).apply { text.clear(); requestFocus() }
                        true
                    } else false
                }
            }
            addView(editText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        // Exposed so callers can focus the first field or watch it for pastes.
        firstEditText = getChildAt(0) as PasteMonitorEditText
    }

    private val content: String
        get() = (0 until childCount).joinToString("") { (getChildAt(it) as EditText).text.toString() }

    /**
     * A code shorter than six fills only the leading fields and clears the rest; "12" fills fields
     * 0 and 1. Each setText fires the text watcher, so listeners are notified for every field.
     */
    fun setText(code: String) {
        for (i in 0 until childCount) {
            (getChildAt(i) as EditText).setText(code.getOrNull(i)?.toString() ?: "")
        }
    }

    fun setOnCodeFinishListener(listener: OnCodeFinishListener?) {
        this.listener = listener
    }

    private fun onInput(index: Int) {
        // Focus moves forward only after a digit is entered and never past the last field.
        // Clearing a field leaves focus where it is.
        if ((getChildAt(index) as EditText).text.isNotEmpty() && index < childCount - 1) {
            getChildAt(index + 1).requestFocus()
        }
        val code = content
        listener?.onTextChange(this, code)
        // Six characters joined means every field holds one character, so the code is complete.
        if (code.length == childCount) listener?.onComplete(this, code)
    }

    companion object {
        private const val CODE_LENGTH = 6
    }
}
