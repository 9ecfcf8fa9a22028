/*
 * Reads an EditText's content as a String, empty when its text is null.
 */
package com.valletix.utilkit.extension

import android.widget.EditText

fun EditText.getContent(trim: Boolean = true): String {
    val editable = this.text ?: return ""
    // Removes inner spaces as well, so "a b " becomes "ab"; tabs and newlines stay.
    return if (trim) editable.toString().replace(" ", "")
    else editable.toString()
}
