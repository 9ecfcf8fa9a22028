package com.valletix.widget.multistatepage

import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Binds a state page container to a layout, whose state views then cover its content.
 */
object MultiStatePage {
    fun bindFrameState(view: FrameLayout) = StatePageContainer(view)

    fun bindConstrainState(view: ConstraintLayout) = StatePageContainer(view)
}
