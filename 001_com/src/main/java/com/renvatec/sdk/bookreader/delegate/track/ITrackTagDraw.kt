/*
 * Contract bound to a ClickReadPhotoView: it draws the track and video tags onto a given canvas
 * and starts a flicker hint for a TrackTagFlickerType.
 */
package com.renvatec.sdk.bookreader.delegate.track

import android.graphics.Canvas
import com.renvatec.sdk.bookreader.data.TrackTagFlickerType
import com.renvatec.sdk.bookreader.widget.ClickReadPhotoView

/**
 * 书页上轨道、视频标记的绘制与闪动提示
 */
interface ITrackTagDraw {
    fun initPlayTagDraw(view: ClickReadPhotoView)
    fun drawTrackVideoTag(canvas: Canvas)
    fun startTrackHintFlicker(type: TrackTagFlickerType)
}
