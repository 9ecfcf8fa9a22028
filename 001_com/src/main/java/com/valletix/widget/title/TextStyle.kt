package com.valletix.widget.title

import android.graphics.Typeface
import androidx.annotation.IntDef

/**
 * Text style flags of the title bar texts, as android:textStyle takes them.
 */
@IntDef(Typeface.NORMAL, Typeface.BOLD, Typeface.ITALIC, Typeface.BOLD_ITALIC)
@Retention(AnnotationRetention.SOURCE)
annotation class TextStyle
