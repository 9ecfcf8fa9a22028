package com.valletix.booknb.bean

import com.renvatec.sdk.bookreader.data.TrackInfo

/**
 * <pre>
 *     desc   : TrackInfo的升级类，用于记录当前trackInfo播放了第几次，和对应的音录状态。
 * </pre>
 */
data class V3TrackInfo(
        var trackInfo: TrackInfo,
        var reciteIndex: Int,
        var reciteStatus: Int)
