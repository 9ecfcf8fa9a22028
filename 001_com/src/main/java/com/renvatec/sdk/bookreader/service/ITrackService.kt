/*
 * Contract for the track layer: dispatching TrackInfoContainer data and handling clicks on blank
 * areas at given x and y coordinates.
 */
package com.renvatec.sdk.bookreader.service

import android.content.Context
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.bookreader.widget.reader.TrackInfoContainer

interface ITrackService {

    // 处理Track层数据
    fun dispatchTrackInfoData(trackInfoContainer: TrackInfoContainer)

    // 点击空白区域回调
    fun emptyTrackInfoClick(context: Context, trackInfo: TrackInfo, x: Float, y: Float): Boolean

}
