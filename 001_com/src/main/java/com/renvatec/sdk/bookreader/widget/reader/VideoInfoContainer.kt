/*
 * Renders the video layer of a book page and keeps it in step with the activity's shared player.
 * While the page is attached, its listener forwards playback state and progress to the view model,
 * and it clears the layer when playback goes idle or fails. A click on a video element sets the
 * current video in the view model, subject to the current track mode. The collected current-video
 * flow then calls playVideoInfo, which adds a VideoElementView once the page's resources are
 * loaded.
 */
package com.renvatec.sdk.bookreader.widget.reader

import android.content.Context
import android.util.AttributeSet
import androidx.media3.common.Player
import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.activity.printerType
import com.renvatec.sdk.bookreader.data.BaseElementInfo
import com.renvatec.sdk.bookreader.data.VideoInfo
import com.renvatec.sdk.data.PDPSDKEvent
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.nb_tools.log.NBLog
import com.renvatec.sdk.nb_tools.media.core.PlayerListener
import com.renvatec.sdk.nb_tools.showToast
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 *
 * Describe:视频层
 *
 */
class VideoInfoContainer(context: Context, attributeSet: AttributeSet) :
    BaseElementContainer<VideoInfo>(context, attributeSet) {
    // Held by the shared activity player only while this page is attached, so a recycled or
    // dropped page no longer reacts to the player's events.
    private val playerListener = object : PlayerListener {
            override fun onPlayerStateChanged(playbackState: Int) {
                viewModel.videoElementState(playbackState)
                // Idle playback removes the video view from the page.
                if (playbackState == Player.STATE_IDLE) {
                    removeAllViews()
                }
            }

            override fun onPlayerError(error: Exception) {
                NBLog.d(context.printerType(), TAG, "播放错误$error")
                showToast("播放错误")

                removeAllViews()
            }

            override fun onProgressUpdate(position: Long) {
                super.onProgressUpdate(position)
                // Progress is reported under viewModel.videoType together with the position.
                viewModel.elementPlayProgress(viewModel.videoType, position)
            }
        }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        activity.player.addListener(playerListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        activity.player.removeListener(playerListener)
    }

    override fun initContainerData() {

    }

    override fun flowStatusCollect() {
        viewScope?.launch {
            viewModel.currentPlayVideoFlow.collect {
                playVideoInfo(it)
            }
        }
        viewScope?.launch {
            viewModel.currentTrackModeFlow.collect {
                // Skipped while bookDataProvider reports an orientation-change page index, so the
                // video view survives that case.
                if (bookDataProvider.isOrientationChangePageIndex()) {
                    return@collect
                }
                removeAllViews()
            }
        }
    }

    override fun getElementInfoList(): List<VideoInfo> {
        // A page without video_info yields an empty list, so no video elements are hit or shown.
        return bookPage?.video_info ?: arrayListOf()
    }

    override fun onElementClick(info: BaseElementInfo?, clickX: Float, clickY: Float): Boolean {
        if (info is VideoInfo) {
            val currentTrackMode = viewModel.currentTrackMode
            val activity = context as? BookReaderActivity

            // b is null when the activity or helper is missing. In repeat-reading mode both null
            // and false reject the click, so only a video whose relatedLastTrack is in the repeat
            // track list plays there.
            val b: Boolean? = activity?.repeatReadingHelper?.getTrackList()?.contains(info.relatedLastTrack)
            if (currentTrackMode == TrackMode.REPEAT_READING && b != true) {
                return false
            }

            // Any other track mode still returns true, consuming the click without playing.
            if (currentTrackMode == TrackMode.NORMAL || currentTrackMode == TrackMode.CONTINUE_READING || currentTrackMode == TrackMode.REPEAT_READING) {
                viewModel.onEvent(PDPSDKEvent.ClickVideo(info.video_id.toString()))
                viewModel.setCurrentPlayVideo(info)
            }
            return true
        }
        return false
    }

    fun playVideoInfo(videoInfo: VideoInfo?) {
        // Page resources still loading: retry shortly
        if (videoInfo?.bookPage != null && videoInfo.bookPage?.resourceLoadComplete() != true) {
            viewScope?.launch {
                delay(200)
                playVideoInfo(videoInfo)
            }
            return
        }
        removeAllViews()
        // A null video, or one not found in this page's list, only clears the layer.
        if (videoInfo != null && getElementInfoList().indexOf(videoInfo) != -1) {
            VideoElementView(context).addElementToPage(this, videoInfo)
        }
    }


}
