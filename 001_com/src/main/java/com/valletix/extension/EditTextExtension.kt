package com.valletix.extension

import android.widget.EditText

/**
 * With trim true, every space is removed, not only the ends; null text gives an empty string.
 */
fun EditText.getContent(trim: Boolean = true): String {
    return text?.run {
        if (trim) {
            this.toString().replace(" ", "")
        } else {
            this.toString()
        }
    } ?: ""
}
