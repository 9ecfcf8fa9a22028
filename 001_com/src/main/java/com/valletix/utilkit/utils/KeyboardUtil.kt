package com.valletix.utilkit.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

object KeyboardUtil {

    /**
     * Hides the soft keyboard of the activity's focused view, or of its window when nothing has focus.
     */
    @JvmStatic
    fun hideSoftKeyBoard(activity: Activity?) {
        activity ?: return
        val view = activity.currentFocus ?: activity.window?.decorView ?: return
        hideSoftKeyBoard(view)
    }

    @JvmStatic
    fun hideSoftKeyBoard(view: View?) {
        view ?: return
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Focuses [editText] and shows the soft keyboard for it.
     */
    @JvmStatic
    fun showSoftKeyBoard(context: Context?, editText: EditText?) {
        if (context == null || editText == null) return
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.requestFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }
}
