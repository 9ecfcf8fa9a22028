/*
 * Adds a TextView shortcut that starts a SpannableHelper chain for that view.
 */
@file:JvmName("SpannableHelperKt")

package com.valletix.widget.textview

import android.widget.TextView

fun TextView.builderSpannable(content: String) = SpannableHelper.init(this, content)
