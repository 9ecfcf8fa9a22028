package com.valletix.booknb.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Measures its height with the width spec so the layout stays square.
 */
class SquareView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent's height spec is discarded, and both dimensions resolve against the width
        // spec.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }

}
