/*
 * Draws the highlight borders and tag icons for the track and video elements of a
 * ClickReadPhotoView, and fades them in and out as a hint flicker. initPlayTagDraw must run first,
 * because every lazy bitmap, size and paint reads the context it stores. startTrackHintFlicker
 * sets the flicker count and starts the show animator. The update listeners of both animators
 * write the shared alpha and invalidate the view. drawTrackVideoTag then applies that alpha to
 * both paints on each frame.
 */
package com.renvatec.sdk.bookreader.delegate.track

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.view.animation.LinearInterpolator

import androidx.core.graphics.drawable.toBitmap

import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.bookreader.data.TrackTagFlickerType
import com.renvatec.sdk.bookreader.data.VideoInfo
import com.renvatec.sdk.bookreader.utils.ResourcesUtil
import com.renvatec.sdk.bookreader.viewmodel.BookVM
import com.renvatec.sdk.bookreader.viewmodel.getBookViewModel
import com.renvatec.sdk.bookreader.widget.ClickReadPhotoView
import com.renvatec.sdk.data.isFollow
import com.renvatec.sdk.data.isListening
import com.renvatec.sdk.data.isRecite
import com.renvatec.sdk.data.isRepeat
import com.renvatec.sdk.nb_tools.tabletDp2px
import com.renvatec.sdk.sdk_rj.R

class TrackTagDrawImpl : ITrackTagDraw {

    /**
     * Set only by initPlayTagDraw; reading it or context earlier throws, since both are lateinit.
     */
    internal lateinit var view: ClickReadPhotoView
    private lateinit var context: Context
    private val viewModel: BookVM? by lazy {
        context.getBookViewModel()
    }

    private val trackTagBitmap by lazy {
        ResourcesUtil.getSkinDrawable(context, R.drawable.pdp_track_tag)?.toBitmap()
            ?: BitmapFactory.decodeResource(context.resources, R.drawable.pdp_track_tag)
    }

    private val videoTagBitmap by lazy {
        BitmapFactory.decodeResource(context.resources, R.drawable.pdp_video_tag)
    }

    private val rectRadius: Float by lazy { tabletDp2px(context, 5f) }

    private val trackTagSize: Int by lazy { tabletDp2px(context, 10f).toInt() }
    private val videoTagSize: Int by lazy { tabletDp2px(context, 14f).toInt() }

    /**
     * Its alpha is changed only through setFlickerPaintAlpha, so the icons fade together with the
     * borders.
     */
    private val tagPaint: Paint = Paint()
    /**
     * Scratch rect reused for every element and every tag position, so a returned rect is valid
     * only until the next call.
     */
    private val tagRect = RectF()

    /**
     * 轨道矩形画笔
     */
    private val borderPaint: Paint by lazy {
        Paint().apply {
            color = ResourcesUtil.getSkinColor(context, R.color.pdp_color_track_board)
            style = Paint.Style.STROKE
            strokeWidth = tabletDp2px(context, 1f)
            isAntiAlias = true
        }
    }

    /**
     * Stays zero until startTrackHintFlicker sets it, and drawTrackVideoTag draws nothing while it
     * is zero or less; the listeners receive this instance and can read both counters.
     */
    internal var targetFlickerCount = 0
    internal var tempFlickerCount = 0
    /**
     * Written by the update listeners of both animators and read once per draw.
     */
    private var trackTipsAlpha = 0
    /**
     * Fades from 0 to 255 over 150 ms after a 300 ms delay, redrawing the view on every frame.
     */
    internal val trackShowTipsAnim by lazy {
        ValueAnimator.ofInt(0, 255).apply {
            interpolator = LinearInterpolator()
            duration = 150
            startDelay = DEFAULT_START_DELAY
            addUpdateListener {
                trackTipsAlpha = it.animatedValue as Int
                view.invalidate()
            }
            addListener(TrackShowTipsAnimListener(this@TrackTagDrawImpl))
            addListener(TrackShowTipsAnimSecondListener(this@TrackTagDrawImpl))
        }
    }

    /**
     * Mirrors the show animator from 255 down to 0; startTrackHintFlicker overwrites its delay on
     * each start.
     */
    internal val trackHideTipsAnim by lazy {
        ValueAnimator.ofInt(255, 0).apply {
            interpolator = LinearInterpolator()
            duration = 150
            startDelay = DEFAULT_START_DELAY
            addUpdateListener {
                trackTipsAlpha = it.animatedValue as Int
                view.invalidate()
            }
            addListener(TrackHideTipsAnimListener(this@TrackTagDrawImpl))
            addListener(TrackHideTipsAnimSecondListener(this@TrackTagDrawImpl))
        }
    }

    override fun initPlayTagDraw(view: ClickReadPhotoView) {
        this.view = view
        this.context = view.context
    }

    override fun drawTrackVideoTag(canvas: Canvas) {
        if (view.elementInfoList.isEmpty()) {
            return
        }

        if (!view.bitmapHasShow()) {
            return
        }

        if (targetFlickerCount <= 0) {
            return
        }

        view.elementInfoList.forEach { elementInfo ->
            val customDrawAiRect = view.iClickPhotoViewService?.drawAiRect(elementInfo)
            // Only an explicit true draws a blue border and skips the icon; null or false falls
            // through to the skin-coloured drawing.
            if (customDrawAiRect == true) {
                borderPaint.color = Color.parseColor("#00B9FF")
                // Paint's color setter also replaces alpha, so the flicker alpha must be applied
                // after the colour.
                setFlickerPaintAlpha(trackTipsAlpha)
                canvas.drawRoundRect(
                    elementInfo.getShowRect(tagRect),
                    rectRadius,
                    rectRadius,
                    borderPaint
                )
                return@forEach
            }

            // Restored for every element because an earlier element in the AI branch may have left
            // the paint blue.
            borderPaint.color = ResourcesUtil.getSkinColor(context, R.color.pdp_color_track_board)
            setFlickerPaintAlpha(trackTipsAlpha)
            if (elementInfo is TrackInfo) {
                if (elementInfo.isEmptyTrack()) {
                    return@forEach
                }
                // 关联视频只有这一条轨道时不在这里绘制
                if (elementInfo.relatedVideoInfo?.relatedTracks?.size == 1) {
                    return@forEach
                }

                // Draw Rect Border
                canvas.drawRoundRect(
                    elementInfo.getShowRect(tagRect),
                    rectRadius,
                    rectRadius,
                    borderPaint
                )

                // Draw Logo
                canvas.drawBitmap(
                    trackTagBitmap, null, elementInfo.getTrackTagRect(),
                    tagPaint
                )
            } else if (elementInfo is VideoInfo) {
                canvas.drawBitmap(
                    videoTagBitmap, null, elementInfo.getVideoTagRect(),
                    tagPaint
                )
            }
        }
    }

    private fun setFlickerPaintAlpha(alpha: Int) {
        borderPaint.alpha = alpha
        tagPaint.alpha = alpha
    }

    /**
     * Centres the icon on the top-right corner, e.g. show rect right 100, top 50, size 20 gives
     * left 90, top 40, right 110, bottom 60; left uses integer halving, top uses float halving.
     */
    private fun TrackInfo.getTrackTagRect(): RectF {
        val self = this
        self.getShowRect(tagRect)
        tagRect.left = tagRect.right - trackTagSize / 2
        tagRect.top -= trackTagSize / 2f
        tagRect.right = tagRect.left + trackTagSize
        tagRect.bottom = tagRect.top + trackTagSize
        return tagRect
    }

    /**
     * Centres the icon in the show rect, e.g. rect (0, 0, 100, 60), size 28 gives left 36, top 16,
     * right 64, bottom 44.
     */
    private fun VideoInfo.getVideoTagRect(): RectF {
        val self = this
        self.getShowRect(tagRect)
        tagRect.left = tagRect.right - tagRect.width() / 2 - videoTagSize / 2
        tagRect.top = tagRect.bottom - tagRect.height() / 2 - videoTagSize / 2f
        tagRect.right = tagRect.left + videoTagSize
        tagRect.bottom = tagRect.top + videoTagSize
        return tagRect
    }


    /**
     * 显示轨道提示闪动。
     */
    override fun startTrackHintFlicker(type: TrackTagFlickerType) {
        (viewModel?.currentTrackMode?.takeIf { it.isRepeat() || it.isFollow() || it.isRecite() || it.isListening() })?.let { return }
        // The view must show the view model's current page, or, in landscape, that page's right
        // page; otherwise any running flicker is cancelled. Before this, the call returns early in
        // repeat, follow, recite or listening mode.
        val bookPage = view.bookPage
        val viewPagerPage = viewModel?.currentBookPage
        if (bookPage != viewPagerPage && !(viewModel?.isLandscape == true && bookPage == viewPagerPage?.rightBookPage)) {
            cancelTrackHintFlicker()
            return
        }

        if (trackShowTipsAnim.isStarted || trackHideTipsAnim.isStarted) {
            // 动画已在执行时不重复启动
            return
        }
        targetFlickerCount = type.count
        tempFlickerCount = 0
        // A single flash stays fully visible for 800 ms before fading out; longer runs wait 300
        // ms.
        trackHideTipsAnim.startDelay = if (targetFlickerCount == 1) SINGLE_START_DELAY else DEFAULT_START_DELAY
        trackShowTipsAnim.start()
    }

    /**
     *  取消轨道闪动
     */
    private fun cancelTrackHintFlicker() {
        // Both animators are cancelled because either one may be running or waiting out its delay.
        trackShowTipsAnim.cancel()
        trackHideTipsAnim.cancel()
    }

    companion object {
        private const val DEFAULT_START_DELAY = 300L
        private const val SINGLE_START_DELAY = 800L
    }
}
