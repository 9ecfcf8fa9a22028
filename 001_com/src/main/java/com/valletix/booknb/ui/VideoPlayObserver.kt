/*
 * Collects a number flow while the view lifecycle is at least the given state and reacts only to
 * values that convert to 4. For such a value it adds the current video's duration as background
 * play time and shows the coin energy animation. For V3 books it also records a click_video post
 * when the video is not yet done.
 */
package com.valletix.booknb.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.valletix.booknb.bean.DigitalPostEvent
import com.valletix.booknb.data.isV3
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

// 视频播放观察器
internal fun BookReadFragment.observeVideoPlay(viewLifecycleOwner: LifecycleOwner, state: Lifecycle.State, it: Flow<Number>) {
    viewLifecycleOwner.lifecycleScope.launch {
        viewLifecycleOwner.repeatOnLifecycle(state) {
            it.collect { videoId ->
                if (videoId.toInt() == 4) {
                    val currentPlayVideo = activityViewModel.getCurrentPlayVideo()
                    // With no current video, the play time and the post are skipped, but the
                    // energy animation still runs.
                    currentPlayVideo?.let { video ->
                        studyTimeDelegate.addBackgroundPlayTime(video.video_duration.toFloat())
                    }
                    // 启动金币能量动画
                    coinEnergyDelegate.showEnergyAnimation()
                    // V3 书籍且视频未完成时上报数据
                    if(isV3(activityViewModel.bookDataProvider) && currentPlayVideo != null && !currentPlayVideo.isDone){
                        // digitalDataDelegate may be null, and in that case nothing is recorded.
                        digitalDataDelegate?.addDigitalPostInfo(currentPlayVideo.bookPage, "click_video", DigitalPostEvent(
                            videoInfoBean = currentPlayVideo))
                    }
                }
            }
        }
    }
}
