/*
 * An AppCompatEditText subclass adding no behavior; @JvmOverloads gives it one- and two-argument
 * constructors.
 */
package com.valletix.widget.edittext

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatEditText

class ClearEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

}
