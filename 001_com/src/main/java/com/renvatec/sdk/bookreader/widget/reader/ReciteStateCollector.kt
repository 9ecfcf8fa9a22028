/*
 * Collects recite states for one page container. A page that is not current ignores them. The
 * current page stores the latest state and passes it to each recite sentence view among its direct
 * children.
 */
package com.renvatec.sdk.bookreader.widget.reader

import androidx.core.view.children
import com.renvatec.sdk.bookreader.constant.ReciteState
import kotlinx.coroutines.flow.FlowCollector

/**
 * 背诵状态分发给当前页的背诵句子
 */
internal class ReciteStateCollector(
    private val container: TrackInfoContainer,
) : FlowCollector<ReciteState> {
    override suspend fun emit(value: ReciteState) {
        if (!container.isCurrentPage()) return
        container.reciteState = value
        container.children.filterIsInstance<TrackReciteElementView>().forEach {
            it.onReciteState(value, container)
        }
    }
}
