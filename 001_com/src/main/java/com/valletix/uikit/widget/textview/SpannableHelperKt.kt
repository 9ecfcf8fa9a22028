/*
 * Adds builderSpannable to TextView as a shortcut for SpannableHelper.init with that view.
 */
@file:JvmName("SpannableHelperKt")

package com.valletix.uikit.widget.textview

import android.widget.TextView

fun TextView.builderSpannable(content: String): SpannableHelper {
    return SpannableHelper.init(this, content)
}
