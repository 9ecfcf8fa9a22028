/*
 * Reacts to component visibility changes, but only on the current page. When an evaluation follow
 * component hides or an evaluation result component shows, the container shows follow tracks and
 * the score tag. An evaluation scores component toggles track shadows on follow and recite element
 * views.
 */
package com.renvatec.sdk.bookreader.widget.reader

import androidx.core.view.children

import com.renvatec.sdk.bookreader.component.IComponent
import com.renvatec.sdk.bookreader.data.ComponentType

import kotlinx.coroutines.flow.FlowCollector

internal class ComponentStateCollector(
    private val container: TrackInfoContainer,
) : FlowCollector<Pair<IComponent, Boolean>> {
    override suspend fun emit(value: Pair<IComponent, Boolean>) {
        val (component, visible) = value
        // Emissions for a page other than the current one are dropped, so off-screen containers
        // keep their views as they are.
        if (!container.isCurrentPage()) return
        when (component.componentType) {
            ComponentType.EVALUATION_FOLLOW -> {
                if (!visible) {
                    container.showAllFollowTrack()
                    container.showScoreTag()
                }
            }

            ComponentType.EVALUATION_RESULT -> {
                if (visible) {
                    container.showAllFollowTrack()
                    container.showScoreTag()
                }
            }

            // The shadow matches the component's visibility, shown while scores are visible and
            // hidden otherwise; other child types are skipped.
            ComponentType.EVALUATION_SCORES -> {
                container.children.forEach {
                    when (it) {
                        is TrackFollowElementView -> {
                            it.showTrackShadow(visible)
                        }

                        is TrackReciteElementView -> {
                            it.showTrackShadow(visible)
                        }
                    }
                }
            }

            else -> {}
        }
    }
}
