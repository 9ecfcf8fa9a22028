/*
 * Helpers for the track container. One plays the enter sound once per added sentence, spread over
 * about 600 ms. The other loads the first ITrackService found by AutoServiceHelper.
 */
package com.renvatec.sdk.bookreader.widget.reader

import com.renvatec.sdk.bookreader.constant.SoundConstants
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.bookreader.service.ITrackService
import com.renvatec.sdk.nb_tools.AutoServiceHelper
import kotlinx.coroutines.delay
import kotlin.math.roundToLong

/**
 * 句子逐条出现时，每出现一条播放一次音效，间隔与加入句子的间隔相同
 */
internal suspend fun playAddTrackSound(elementInfoList: List<TrackInfo>, container: TrackInfoContainer) {
    if (elementInfoList.isEmpty()) return
    // For example, 4 sentences give 150 ms between sounds; an empty list has already returned
    // before this division.
    val interval = (600f / elementInfoList.size).roundToLong()
    repeat(elementInfoList.size) {
        container.activity.playBookSound(SoundConstants.SOUND_FOLLOW_ENTER)
        delay(interval)
    }
}

/** 宿主 app 提供的轨道服务，没有时为 null */
internal fun trackServiceFactory(): ITrackService? = AutoServiceHelper.loadFirst(ITrackService::class.java)
