/*
 * Plays a video element on the reader page through an NBPlayerView bound to the activity's player
 * and drawn on a texture view. A VideoTranslationProcessor built on the same player view attaches
 * a translation view during construction. It prepares translation info before the element is added
 * to a page and repositions that view each time the location rect is computed. Taps select or
 * clear the current video through the view model, depending on the track mode.
 */
package com.renvatec.sdk.bookreader.widget.reader

import android.content.Context
import android.graphics.RectF
import android.view.ViewGroup
import android.widget.FrameLayout

import com.renvatec.sdk.bookreader.data.VideoInfo
import com.renvatec.sdk.bookreader.widget.reader.translation.TranslationView
import com.renvatec.sdk.bookreader.widget.reader.translation.VideoTranslationProcessor
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.nb_tools.media.ui.NBPlayerView

class VideoElementView(context: Context) : BaseElementView<VideoInfo>(context) {

    private val playerView by lazy { NBPlayerView(context) }

    private val translationView by lazy { TranslationView(context) }

    /**
     * Passing playerView here creates its lazy value during construction, before init adds it to
     * this view.
     */
    private val videoTranslationTask = VideoTranslationProcessor(viewModel, playerView)

    init {
        addPlayerView()
    }


    private fun addPlayerView() {
        playerView.setPlayer(activity.player, NBPlayerView.SURFACE_TYPE_TEXTURE_VIEW)
        this.addView(
            playerView,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        videoTranslationTask.addTranslationView(this, translationView)
    }



    override fun addElementToPage(
        container: BaseElementContainer<*>,
        elementInfo: VideoInfo,
    ): BaseElementView<VideoInfo> {
        videoTranslationTask.prepareTranslationInfo(
            elementInfo,
            translationView
        )
        return super.addElementToPage(container, elementInfo)
    }


    override fun modifiedLocationRect(rectF: RectF): RectF {
        // 四边各向外扩 2
        rectF.inset(-2f, -2f)
        // Receives the rect after the 2-unit outward expansion, with the container height, to
        // position the translation view.
        videoTranslationTask.updateVideoPosition(rectF, translationView, container.getHeight())
        return super.modifiedLocationRect(rectF)
    }


    override fun initElementInfo(info: VideoInfo, isAdd: Boolean) {
        val params = (playerView.layoutParams as FrameLayout.LayoutParams)
        // Height follows the element's show rect and falls back to 0 when the info or rect is
        // null; width stays MATCH_PARENT from addPlayerView.
        params.height = this.elementInfo?.getShowRect()?.height()?.toInt() ?: 0
        playerView.layoutParams = params
    }

    override fun onElementClick() {
        when (viewModel.getCurrentTrackMode()) {
            TrackMode.CONTINUE_READING, TrackMode.REPEAT_READING -> {
                // Clears the current video before setting this one, so even a repeated tap on the
                // same video is preceded by a null.
                viewModel.setCurrentPlayVideo(null)
                viewModel.setCurrentPlayVideo(this.elementInfo)
            }
            else -> {
                // Any other track mode only clears the current video.
                viewModel.setCurrentPlayVideo(null)
            }
        }
    }
}
