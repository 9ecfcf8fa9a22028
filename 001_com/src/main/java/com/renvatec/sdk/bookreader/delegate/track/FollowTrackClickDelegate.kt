/*
 * Restores every TrackFollowElementView child of the stored container. Running animations are
 * cancelled first so they do not keep changing the view after the reset. Then scale, alpha and
 * visibility return to normal. Before setFollowContainer is called, showAllFollowTrack does
 * nothing.
 */
package com.renvatec.sdk.bookreader.delegate.track

import android.view.View
import androidx.core.view.children
import com.renvatec.sdk.bookreader.widget.reader.TrackFollowElementView
import com.renvatec.sdk.bookreader.widget.reader.TrackInfoContainer

class FollowTrackClickDelegate : IFollowTrackClick {

    private var container: TrackInfoContainer? = null

    override fun setFollowContainer(container: TrackInfoContainer) {
        this.container = container
    }

    override fun showAllFollowTrack() {
        container?.children?.filterIsInstance<TrackFollowElementView>()?.forEach {
            it.animate().cancel()
            it.scaleX = 1f
            it.scaleY = 1f
            it.alpha = 1f
            it.visibility = View.VISIBLE
        }
    }
}
