/*
 * Overlays done-markers and score widgets on a book page container. showTipsView adds a marker
 * image for each finished track and tags it with the track id. refreshTipsView later finds those
 * images by the same tag and removes any whose track is no longer done. Both methods skip their
 * work only when a provider exists and its isV3 reports false. addScoreView sizes a
 * DigitalScoreView to a control's rect and fills it from that control.
 */
package com.valletix.booknb.control

import android.graphics.BitmapFactory
import android.view.ViewGroup
import android.widget.ImageView
import com.renvatec.sdk.bookreader.data.ControlInfo
import com.renvatec.sdk.bookreader.viewmodel.getBookDataProvider
import com.renvatec.sdk.bookreader.widget.reader.ControlInfoContainer
import com.valletix.booknb.R
import com.valletix.booknb.data.isV3
import com.valletix.booknb.util.initPosition
import com.valletix.booknb.util.isIllegal
import com.valletix.booknb.widget.DigitalScoreView

class ViewDelegate(private val container: ControlInfoContainer) {
    fun showTipsView() {
        if (container.context.getBookDataProvider()?.isV3() == false) return
        container.bookPageData?.getAllTrackInfoList().orEmpty().forEach {
            if (it.isDone) {
                val showRect = it.getShowRect()
                // A track with an illegal rect gets no marker, so refreshTipsView later finds
                // nothing to remove for it.
                if (showRect.isIllegal()) return@forEach
                val view = ImageView(container.context).apply {
                    tag = it.id
                    // Subtracting half the bitmap size centres the marker on the rect's top-left
                    // point; a 40×40 bitmap at (100, 200) gets left 80 and top 180.
                    left = showRect.left.toInt() - tipsBitmap.width / 2
                    top = showRect.top.toInt() - tipsBitmap.height / 2
                }
                container.addView(view)
                view.setImageBitmap(tipsBitmap)
            }
        }
    }

    fun refreshTipsView() {
        if (container.context.getBookDataProvider()?.isV3() == false) return
        container.bookPageData?.getAllTrackInfoList().orEmpty().forEach {
            // This only removes markers, and a track that becomes done gets no new marker until
            // showTipsView runs again.
            container.findViewWithTag<ImageView>(it.id)?.let { view ->
                if (!it.isDone) {
                    container.removeView(view)
                }
            }
        }
    }

    /**
     * Decoded once on first use and then shared by every marker this delegate adds.
     */
    private val tipsBitmap by lazy {
        BitmapFactory.decodeResource(container.context.resources, R.drawable.ic_digital_read_done)
    }

    fun addScoreView(info: ControlInfo) {
        val showRect = info.getShowRect()
        if (showRect.isIllegal()) return

        val width = showRect.width().toInt()
        val height = showRect.height().toInt()
        val view = DigitalScoreView(container.context).apply {
            initPosition(showRect)
            showScore = true
            tag = info.id
        }
        container.addView(
            view, ViewGroup.LayoutParams(width, height)
        )
        view.updateUI(info)
    }
}
