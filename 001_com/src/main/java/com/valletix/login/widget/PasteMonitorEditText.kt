/*
 * An edit text that calls pasteListener when a paste is likely. This happens on a context-menu
 * paste, or when an input method commits more than one character at once. The listener runs before
 * the text is inserted, and the default handling then continues unchanged.
 */
package com.valletix.login.widget

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper
import androidx.appcompat.widget.AppCompatEditText

class PasteMonitorEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    /**
     * Defaults to a no-op, so callers never need a null check.
     */
    var pasteListener: () -> Unit = {}

    init {
        // On API 35 and later, turns off the locale-preferred minimum line height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            this.setLocalePreferredLineHeightForMinimumUsed(false)
        }
    }

    override fun onTextContextMenuItem(id: Int): Boolean {
        if (id == android.R.id.paste) {
            // Runs before super inserts the clipboard text, so the listener still sees the text as
            // it was before the paste.
            pasteListener.invoke()
        }
        return super.onTextContextMenuItem(id)
    }

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection {
        return object : InputConnectionWrapper(super.onCreateInputConnection(outAttrs), true) {
            // Text committed in one piece longer than a character is treated as a paste
            override fun commitText(text: CharSequence, newCursorPosition: Int): Boolean {
                // A commit of "hi" fires the listener, while a single character does not.
                if (text.length > 1) {
                    pasteListener.invoke()
                }
                return super.commitText(text, newCursorPosition)
            }
        }
    }
}
