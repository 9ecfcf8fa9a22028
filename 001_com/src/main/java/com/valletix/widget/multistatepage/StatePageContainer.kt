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

    fun showSuccess(onShow: ((MultiState) -> Unit)? = null) = show(MultiState.Success(), onShow)

    fun showLoading(onShow: ((MultiState) -> Unit)? = null) = show(MultiState.Loading(), onShow)

    fun showEmpty(onShow: ((MultiState) -> Unit)? = null) = show(MultiState.Empty(), onShow)

    fun showRefresh(onShow: ((MultiState) -> Unit)? = null) = show(MultiState.Refresh(), onShow)

    /** The page's refresh button runs onRetry, then onRefresh. */
    fun showError(onRetry: (() -> Unit)? = null, onRefresh: (() -> Unit)? = null) =
        show(MultiState.Error().apply { setRetry { onRetry?.invoke(); onRefresh?.invoke() } })
}
