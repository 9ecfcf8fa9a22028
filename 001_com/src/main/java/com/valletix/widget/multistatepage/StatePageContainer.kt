package com.valletix.widget.multistatepage

import android.view.View
import android.view.ViewGroup

/**
 * Shows one MultiState at a time over the content of the layout it was bound to.
 */
class StatePageContainer(private val parent: ViewGroup) {
    private var state: MultiState? = null
    private var stateView: View? = null

    fun show(newState: MultiState, onShow: ((MultiState) -> Unit)? = null) {
        val old = stateView
        if (old != null) {
            state?.onFinished(old)
            parent.removeView(old)
        }
        val view = newState.getOrCreateMultiStateView(parent.context, parent)
        parent.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        newState.onMultiStateViewCreated(view)
        state = newState
        stateView = view
        onShow?.invoke(newState)
    }

    /** [state] is the state to show, or null for a new one. */
    fun showSuccess(state: MultiState.Success? = null, onShow: ((MultiState) -> Unit)? = null) =
        show(state ?: MultiState.Success(), onShow)

    fun showLoading(onShow: ((MultiState) -> Unit)? = null) = show(MultiState.Loading(), onShow)

    fun showEmpty(onShow: ((MultiState) -> Unit)? = null) = show(MultiState.Empty(), onShow)

    fun showRefresh(onShow: ((MultiState) -> Unit)? = null) = show(MultiState.Refresh(), onShow)

    /** [state] as for showSuccess; the page's refresh button runs onRetry, then onRefresh. */
    fun showError(state: MultiState.Error? = null, onRetry: (() -> Unit)? = null, onRefresh: (() -> Unit)? = null) =
        show((state ?: MultiState.Error()).apply { setRetry { onRetry?.invoke(); onRefresh?.invoke() } })
}
