/*
 * Contract that binds the container holding the tip view, then shows the success animation over a
 * given track.
 */
package com.renvatec.sdk.bookreader.delegate.track

import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.bookreader.widget.reader.TrackInfoContainer

/**
 * 背诵模式的提示气泡和单句背诵成功动画
 */
interface IReciteTrackTips {
    fun initReciteTips(container: TrackInfoContainer)
    fun showReciteSuccessLottie(trackInfo: TrackInfo)
}
