/*
 * Keeps one round score badge per track as a TextView child of the container. Badges are found
 * again through a view tag holding the track_id. updateScoreTag picks the recite or follow score
 * from the view model's current mode, creates the badge on first use and centres it on the track
 * rectangle's top-right corner. showScoreTag and hideScoreTag toggle all badges. initTag must run
 * first.
 */
package com.renvatec.sdk.bookreader.delegate.track

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.bookreader.viewmodel.getBookViewModel
import com.renvatec.sdk.bookreader.widget.reader.TrackInfoContainer
import com.renvatec.sdk.data.isRecite
import com.renvatec.sdk.nb_tools.tabletDp2px
import com.renvatec.sdk.sdk_rj.R
import kotlin.math.roundToInt

class TrackFollowAndReciteTagDelegate : ITrackFollowAndReciteTag {

    private lateinit var container: TrackInfoContainer
    private val tagKey = R.id.tag_element_score_view

    override fun initTag(container: TrackInfoContainer) {
        this.container = container
    }

    /**
     * Only TextView children that carry a value under tagKey count as badges; other TextViews in
     * the container are ignored.
     */
    private fun tags(): List<TextView> =
        container.children.filterIsInstance<TextView>().filter { it.getTag(tagKey) != null }.toList()

    override fun showScoreTag() {
        tags().forEach { it.visibility = View.VISIBLE }
    }

    override fun hideScoreTag() {
        tags().forEach { it.visibility = View.GONE }
    }

    override fun updateScoreTag(trackInfo: TrackInfo?) {
        trackInfo ?: return
        // Counts as recite only when the view model and its mode exist and isRecite is true;
        // otherwise the follow score is used.
        val isRecite = container.context.getBookViewModel()?.currentTrackMode?.isRecite() == true
        // With no score for the chosen mode, no badge is created or changed.
        val score = (if (isRecite) trackInfo.reciteScore else trackInfo.followScore) ?: return
        // Looks for a badge whose tag equals the track_id; if there is none, a square badge sized
        // from tabletDp2px(20f) is built and added.
        val tag = tags().firstOrNull { it.getTag(tagKey) == trackInfo.track_id } ?: TextView(container.context).apply {
            setTag(tagKey, trackInfo.track_id)
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            textSize = 10f
            val size = tabletDp2px(context, 20f).toInt()
            container.addView(this, ViewGroup.LayoutParams(size, size))
        }
        val rect = trackInfo.getShowRect()
        val size = tag.layoutParams.width
        // Subtracting half the width centres the badge on the corner. For example, size 40, right
        // 300 and top 100 put its left edge at x 280 and its top at y 80.
        tag.translationX = rect.right - size / 2f
        tag.translationY = rect.top - size / 2f
        // Rounded to the nearest whole number for display, so 85.4 shows "85".
        tag.text = score.roundToInt().toString()
        // A new oval background is made on every update: scores of 60 and up get the first colour,
        // lower scores the second.
        tag.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(Color.parseColor(if (score >= 60) "#2DBA7D" else "#F5A623"))
        }
        // Made visible even if hideScoreTag ran earlier, so an update reveals this one badge.
        tag.visibility = View.VISIBLE
    }
}
