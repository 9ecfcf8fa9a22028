/*
 * Draws one reading track as a bordered box sized from the track's show rect, with a translation
 * view kept aligned by TrackTranslationProcessor. Clicks set or clear the view model's current
 * track by track mode; playTrackInfo shows the highlight with a scale animation and subscribes to
 * the activity player, and stopPlayTrackInfo hides it and unsubscribes. Player callbacks go to the
 * view model, and the scale members are handed to TrackClickAnimationDelegate.
 */
package com.renvatec.sdk.bookreader.widget.reader

import android.content.Context
import android.graphics.RectF
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.renvatec.sdk.bookreader.activity.printerType
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.bookreader.delegate.track.ITrackClickScale
import com.renvatec.sdk.bookreader.delegate.track.TrackClickAnimationDelegate
import com.renvatec.sdk.bookreader.utils.ResourcesUtil
import com.renvatec.sdk.bookreader.widget.reader.translation.TrackTranslationProcessor
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.nb_tools.getPxWithDp
import com.renvatec.sdk.nb_tools.log.NBLog
import com.renvatec.sdk.nb_tools.media.core.PlayerListener
import com.renvatec.sdk.reader.databinding.PdpTrackViewBinding
import com.renvatec.sdk.sdk_rj.R

/**
 * 轨道
 */
class TrackElementView(
    context: Context
) : BaseElementView<TrackInfo>(context), PlayerListener,
    ITrackClickScale {
    /**
     * Created before the init block runs, which relies on it being non-null when it calls
     * initTrackClickScaleDelegate.
     */
    private val trackClickAnimationDelegate = TrackClickAnimationDelegate()
    val binding = PdpTrackViewBinding.inflate(LayoutInflater.from(context), this, true)

    // 轨道翻译
    private val trackTranslationTask = TrackTranslationProcessor(viewModel, this)

    private val borderWidthLazy = lazy {
        context.resources.getDimensionPixelSize(R.dimen.nbsdk_dp_2)
    }
    private val borderWidth
        get() = borderWidthLazy.value.toInt()

    override fun initElementInfo(
        info: TrackInfo,
        isAdd: Boolean
    ) {
        binding.viewTrack.background.run {
            if (this is GradientDrawable) {
                // mutate gives this view its own drawable state, so the stroke change does not
                // reach other views sharing that background.
                mutate()
                val pxWithDp = getPxWithDp(context, R.dimen.nbsdk_dp_2)
                setStroke(pxWithDp, ResourcesUtil.getSkinColor(context, R.color.pdp_color_track_board))
            }
        }
        binding.ivTrack.let {
            it.layoutParams = (it.layoutParams as ConstraintLayout.LayoutParams).apply {
                // Only the height is changed here, to the track's shown rect height in pixels,
                // truncated to Int.
                height = info.getShowRect().height().toInt()
            }
        }
    }

    init {
        clipChildren = false
        initTrackClickScaleDelegate(this)
    }

    override fun onElementClick() {
        when (viewModel.currentTrackMode) {
            TrackMode.CONTINUE_READING,
            TrackMode.REPEAT_READING -> {
                // Clearing first and then setting this track means the current track is always
                // reassigned, even when this track was already current.
                viewModel.setCurrentPlayTrack(null)
                viewModel.setCurrentPlayTrack(elementInfo)
            }

            else -> {
                // In any other mode a click just clears the current track.
                viewModel.setCurrentPlayTrack(null)
            }
        }
    }

    // 轨道翻译
    override fun addElementToPage(
        container: BaseElementContainer<*>,
        elementInfo: TrackInfo
    ): BaseElementView<TrackInfo> {
        // Translation data is prepared before the base class places the view, and again in
        // translationElementView when the element moves.
        trackTranslationTask.prepareTranslationInfo(elementInfo, translationView = binding.translationView)
        return super.addElementToPage(container, elementInfo)
    }

    override fun translationElementView(elementInfo: TrackInfo, desiredRectF: RectF?) {
        trackTranslationTask.prepareTranslationInfo(
            elementInfo,
            translationView = binding.translationView
        )
        super.translationElementView(elementInfo, desiredRectF)
    }

    override fun modifiedLocationRect(rectF: RectF): RectF {
        // 增加 矩形框的宽度
        rectF.inset(-borderWidth.toFloat(), -borderWidth.toFloat())
        // Falls back to 1 when the page or its image info is missing.
        val imageShowHeight =
            this.elementInfo?.bookPage?.imageInfo?.imageShowHeight?.toInt() ?: 1
        trackTranslationTask.updateTranslationView(
            rectF,
            binding.translationView,
            imageShowHeight
        )
        return super.modifiedLocationRect(rectF)
    }

    fun playTrackInfo() {
        trackTranslationTask.isShowTrack()
        showTrackAndScaleAnimation()
        // Registered here and removed in stopPlayTrackInfo; calls must pair, or this view keeps
        // receiving player callbacks after it stops.
        activity.player.addListener(this)
        NBLog.d(printerType(context), TAG, "playTrackInfo track_id = ${elementInfo?.track_id}")
    }

    fun stopPlayTrackInfo() {
        hideTrack()
        activity.player.removeListener(this)
        NBLog.d(printerType(context), TAG, "stopPlayTrackInfo track_id = ${elementInfo?.track_id}")
    }

    override fun onPlayerStateChanged(playbackState: Int) {
        super.onPlayerStateChanged(playbackState)
        NBLog.d(
            printerType(context),
            TAG,
            "onPlayerStateChanged elementInfo = $elementInfo; playbackState = $playbackState"
        )
        // Reports each playback state change together with this view's track to the view model.
        viewModel.trackPlayStateChanged(playbackState, elementInfo)
    }

    override fun onProgressUpdate(position: Long) {
        super.onProgressUpdate(position)
        // Progress is reported under the view model's trackType, not per track.
        viewModel.elementPlayProgress(viewModel.trackType, position)
    }

    fun trackVisibility(isVisible: Boolean) {
        visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    companion object {
        const val MAX_SCALE = 1.4f
    }

    /**
     * ITrackClickScale state lives entirely in trackClickAnimationDelegate; these members only
     * forward to it.
     */
    override val afterScaleRect: RectF
        get() = trackClickAnimationDelegate.afterScaleRect

    override var currentScaleValue: Float
        get() = trackClickAnimationDelegate.currentScaleValue
        set(value) {
            trackClickAnimationDelegate.currentScaleValue = value
        }

    override fun hideTrack() {
        trackClickAnimationDelegate.hideTrack()
    }

    override fun initTrackClickScaleDelegate(view: TrackElementView) {
        trackClickAnimationDelegate.initTrackClickScaleDelegate(view)
    }

    override fun showTrackAndScaleAnimation() {
        trackClickAnimationDelegate.showTrackAndScaleAnimation()
    }

}
