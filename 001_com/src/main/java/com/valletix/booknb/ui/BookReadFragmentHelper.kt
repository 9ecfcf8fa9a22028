/*
 * Extension functions on BookReadFragment that turn player events into energy and study
 * bookkeeping. Progress updates are stored per URL in coinEnergyDelegate.playRecords, and a click
 * is counted when playback first crosses 5 seconds or 80% of the player's duration. Play-state
 * changes add background play time and, for V3 data, queue digital post events before the energy
 * animation is shown. postEnergyThenBack uploads energy when leaving and reports back through the
 * optional callback.
 */
package com.valletix.booknb.ui

import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.nb_tools.TAG
import com.valletix.booknb.bean.DigitalPostEvent
import com.valletix.booknb.data.isV3
import com.valletix.booknb.data.isV4
import com.valletix.booknb.delegate.CoinEnergyDelegate
import com.valletix.logkit.LOG
import com.valletix.utils.UserUtils

/**
 * 处理元素播放进度
 */
internal fun BookReadFragment.handleElementProgress(it: Pair<String, Long>) {
    (activity as? BookReaderActivity)?.player?.also { player ->
        val duration = player.duration
        if (it.first == activityViewModel.trackType) {
            //音频处理
            activityViewModel.currentPlayTrack?.let { track ->
                track.track_url?.let { url ->
                    val trackPlay: Long =
                        coinEnergyDelegate.playRecords[url] ?: 0
                    // The previous position is read before this overwrite, so each update is
                    // compared only with the one before it, and a threshold counts once per
                    // crossing.
                    coinEnergyDelegate.playRecords[url] = it.second
                    //首次播放超过 5 秒，或首次越过总时长的 80%，增加点击数
                    if ( trackPlay< 5*1000 && it.second >= 5*1000) {
                        coinEnergyDelegate.addClickCount(track)
                    }else if (trackPlay + 1 <= 4*duration/5 && 4*duration/5 <= it.second){
                        coinEnergyDelegate.addClickCount(track)
                    }
                }
            }
        } else if (it.first == activityViewModel.videoType) {
            //视频处理
            activityViewModel.getCurrentPlayVideo()?.let { video ->
                video.video_url?.let { url ->
                    val trackPlayPre: Long? = coinEnergyDelegate.playRecords[url]
                    val trackPlay: Long = coinEnergyDelegate.playRecords[url] ?: trackPlayPre ?: 0
                    coinEnergyDelegate.playRecords[url] = it.second
                    //首次播放超过 5 秒，或首次越过总时长的 80%，增加点击数
                    if (trackPlay < 5*1000 && it.second >= 5*1000) {
                        coinEnergyDelegate.addClickCount(video)
                    } else if (trackPlay + 1 <= 4*duration/5 && 4*duration/5 <= it.second) {
                        coinEnergyDelegate.addClickCount(video)
                    }
                }
            }
        }
    }

}

/**
 * 剩余能量值
 * @return Int
 */
private fun BookReadFragment.getLeftEnergy(): Int {
    val todayEnergy = coinEnergyDelegate.coinInfo.coin
    val currentEnergy = coinEnergyDelegate.currentOriginalTotalCoin ?: 0
    LOG.d(TAG(),"todayEnergy:$todayEnergy--currentEnergy:$currentEnergy")
    // Today's coin total minus the original total, with a null original treated as 0. For example,
    // 30 - 12 reports 18 lost.
    return todayEnergy - currentEnergy
}

/**
 * 上报能量值 然后退出
 */
fun BookReadFragment.postEnergyThenBack(callback:CoinEnergyDelegate.PostEnergyCallback?=null){
    // When not logged in, nothing is uploaded and the callback is never invoked.
    if(!UserUtils.isLogin()){
        return
    }

    // For V4 the callback fires before the upload and is not invoked again when the upload finishes.
    val calledEarly = activityViewModel.bookDataProvider.isV4() && callback != null
    if (calledEarly) {
        callback?.onSuccess()
    }
    coinEnergyDelegate.addEnergy("destroy",0,object :CoinEnergyDelegate.PostEnergyCallback{
        override fun onSuccess() {
            LOG.d(TAG(),"退出魔法课本上报能量成功")
            if (!calledEarly) callback?.onSuccess()
        }

        override fun onFail() {
            if (!calledEarly) callback?.onSuccess()
            // Logs the energy that was left unreported at exit.
            LOG.e(TAG(),"退出魔法课本上报能量失败，能量丢失：${getLeftEnergy()}")
        }

    })
}
internal fun BookReadFragment.handlePlayStateChanged(pair: Pair<Int, TrackInfo?>) {
    val track = pair.second
    // Without track info, neither state adds time, posts events or shows the animation.
    if (track == null) {
        LOG.e(TAG(), "音频播放结束，currentPlayTrack为空")
        return
    }
    when (pair.first) {
        //播放结束
        4 -> {
            // Adds the track's full duration, not the time actually played.
            studyTimeDelegate.addBackgroundPlayTime(track.trackDuration.toFloat())
            if (isV3(dataProvider)) {
                // The click event is posted only for tracks not already marked done.
                if (!track.isDone) {
                    digitalDataDelegate?.addDigitalPostInfo(
                        track.bookPage,
                        "click",
                        DigitalPostEvent(trackInfo = track)
                    )
                }
                // A linked track produces an extra related click that carries its own track id and
                // page id.
                track.sameContinueIdTrackInfo?.let { cTrack ->
                    digitalDataDelegate?.addDigitalPostInfo(
                        track.bookPage,
                        "click_related",
                        DigitalPostEvent(relatedId = cTrack.track_id, relatedPageId = cTrack.bookPage?.page_id)
                    )
                }
            }
            //显示这个音频的能量值
            coinEnergyDelegate.showEnergyAnimation()
        }
        // State 1 also adds the full duration. Any other state is ignored.
        1 -> {
            studyTimeDelegate.addBackgroundPlayTime(track.trackDuration.toFloat())
        }
    }
}
