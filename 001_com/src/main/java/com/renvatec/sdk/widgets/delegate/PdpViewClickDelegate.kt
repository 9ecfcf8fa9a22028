/*
 * Passes a view's clicks to a listener; initView must run first. A disabled view has the listener
 * called at once with false, while an enabled one calls it with true through limitFastClick.
 */
package com.renvatec.sdk.widgets.delegate

import android.view.View

import com.renvatec.sdk.nb_tools.NBViewKt.limitFastClick

class PdpViewClickDelegate: IPdpViewClick {

    private lateinit var view: View

    override fun initView(view: View) {
        this.view = view
    }

    override fun setOnViewClickListener(listener: (view: View, isEnabled: Boolean) -> Unit) {
        if (!view.isEnabled) {
            listener.invoke(view, false)
            return
        }
        view.limitFastClick {
            listener.invoke(view, true)
        }
    }
}
