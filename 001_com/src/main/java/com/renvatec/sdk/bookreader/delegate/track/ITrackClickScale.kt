/*
 * Contract for a track element view's click scaling: it exposes the scaled rectangle and current
 * scale factor and can show or hide the track.
 */
package com.renvatec.sdk.bookreader.delegate.track

import android.graphics.RectF
import com.renvatec.sdk.bookreader.widget.reader.TrackElementView

/**
 * 点读轨道的点击放大动画
 */
interface ITrackClickScale {
    val afterScaleRect: RectF
    var currentScaleValue: Float
    fun initTrackClickScaleDelegate(view: TrackElementView)
    fun showTrackAndScaleAnimation()
    fun hideTrack()
}
