package com.valletix.booknb.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Holds the score stars that fly out after a recitation; children are placed by their margins.
 */
class ScoreGroup @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs)
