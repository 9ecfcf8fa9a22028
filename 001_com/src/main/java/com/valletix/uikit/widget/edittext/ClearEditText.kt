/*
 * Declares an AppCompatEditText subclass with no extra behavior, usable from XML layouts.
 */
package com.valletix.uikit.widget.edittext

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class ClearEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs)
