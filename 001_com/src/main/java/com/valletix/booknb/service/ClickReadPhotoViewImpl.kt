/*
 * Draws AI overlays on the elements of a click-read page view and animates their labels. The host
 * view calls init once, which stores the view and starts lifecycle-bound flow collectors, and then
 * calls draw on every frame. For each track or control that has AI content for the audio bound to
 * the view's page, draw strokes the element's outline and adds a label, a tips tag and a
 * video-done icon. startAIRectScaleAnim runs on page changes, orientation changes and arrival of
 * AI data; it waits three seconds and then sets a flag that makes the next draw slide every label
 * down to its icon. Per-element animation state is kept in two maps keyed by element id.
 */
package com.valletix.booknb.service

import android.animation.ValueAnimator
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.view.animation.LinearInterpolator
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.data.BaseElementInfo
import com.renvatec.sdk.bookreader.data.BookPage
import com.renvatec.sdk.bookreader.data.ControlInfo
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.bookreader.listener.BookPageChangeListener
import com.renvatec.sdk.bookreader.service.IClickPhotoViewService
import com.renvatec.sdk.bookreader.viewmodel.getBookViewModel
import com.renvatec.sdk.bookreader.widget.ClickReadPhotoView
import com.renvatec.sdk.nb_tools.tabletDp2px
import com.renvatec.sdk.nb_tools.tabletSp2px
import com.valletix.app.UAUtils
import com.valletix.booknb.R
import com.valletix.booknb.data.AIBookContent
import com.valletix.booknb.data.AIContent
import com.valletix.booknb.ui.BookReadFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ClickReadPhotoViewImpl : IClickPhotoViewService, BookPageChangeListener {

    companion object {
        private const val TAG = "ClickReadPhotoViewImpl"
    }

    /**
     * Must be assigned by init before any lazy member below is touched, because activity, and
     * through it every paint size and bitmap, is derived from this view's context.
     */
    lateinit var view: ClickReadPhotoView
    /**
     * The cast throws ClassCastException if the view's context is not a BookReaderActivity.
     */
    private val activity by lazy {
        (view.context as BookReaderActivity)
    }

    private val borderStrokePaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#00B9FF")
            style = Paint.Style.STROKE
            isAntiAlias = true
            strokeWidth = activity.tabletDp2px(1f)
        }
    }
    private val borderFillPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            isAntiAlias = true
            color = Color.parseColor("#00B9FF")
            style = Paint.Style.FILL
        }
    }
    private val textPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            isAntiAlias = true
            textSize = activity.tabletSp2px(10f)
        }
    }
    private val accuracyFillPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            isAntiAlias = true
            color = Color.parseColor("#FF9700")
            style = Paint.Style.FILL
        }
    }

    //錯題本
    private val hasWrongInFillPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            isAntiAlias = true
            color = Color.parseColor("#00D1A4")
            style = Paint.Style.FILL
        }
    }

    private val iconPaint by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }

    /**
     * One shared instance is returned by every parseAIContent call, so each call overwrites the
     * previous result and callers must read it before parsing the next element.
     */
    private val aiParseResult by lazy { ClickReadPhotoViewImpl.AIParseResult() }
    private val iconSize by lazy { activity.tabletDp2px(14f) }
    private val iconPadding by lazy { activity.tabletDp2px(2f) }
    private val bgPaddingVer by lazy { activity.tabletDp2px(2f) }
    private val bgPaddingHor by lazy { activity.tabletDp2px(5f) }

    private val rectRadius by lazy { activity.tabletDp2px(5f) }

    private val wrongIconSize by lazy { activity.tabletDp2px(17f) }
    private val wrongLargePadding by lazy { activity.tabletDp2px(12f) }
    /**
     * Scratch rectangles reused on every frame. iconRect is filled by both drawAIInfo and
     * drawVideoDone, which run one after the other for each element.
     */
    private val outerRect = RectF()
    private val labelRect = RectF()
    private val iconRect = RectF()
    private val accuracyRect = RectF()


    private val elementBottomIconRectMap by lazy {
        BookReadFragment.getBookFragment(activity)?.aiBookContentDelegate?.elementBottomIconRectMap
    }

    private val videoDoneBitmap by lazy {
        BitmapFactory.decodeResource(activity.resources, R.drawable.ic_digital_video_done2)
    }

    /**
     * Becomes true once the three-second delay in startAIRectScaleAnim has elapsed. While it is
     * true, drawAIInfo starts the collapse animations and stops drawing label text.
     */
    private var startAIRectAnim = false
    /**
     * Animators and current label left edges, both keyed by element id. A missing left edge, or
     * one of 0 or less, means no slide has begun for that element.
     */
    private val aiRectScaleAnimMap = mutableMapOf<Int, ValueAnimator>()
    private val aiLabelLeftMap = mutableMapOf<Int, Float>()
    private var aiRectScaleJob: Job? = null


    //錯題本
    private val addWrongBitmap by lazy {
        BitmapFactory.decodeResource(activity.resources, R.drawable.book_add_wrong)
    }

    private val addWrongBitmapIn by lazy {
        BitmapFactory.decodeResource(activity.resources, R.drawable.book_add_wrong_in)
    }

    //錯題本 end

    override fun init(clickReadPhotoView: ClickReadPhotoView) {
        // Assigned first because the activity lazy, and every getter that depends on it, reads
        // from view.
        this@ClickReadPhotoViewImpl.view = clickReadPhotoView

        //ai信息
        BookReadFragment.getBookFragment(activity)?.bookReadViewModel?.aiBookInfoFlow?.let {
            activity.lifecycleScope.launch {
                activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    // Only a true emission redraws and restarts the collapse timer; false is
                    // ignored.
                    it.collect {
                        if (it) {
                            view.invalidate()
                            startAIRectScaleAnim()
                        }
                    }
                }
            }
        }
        // Registers this object so that onBookPageChange restarts the collapse timer on every page
        // switch.
        getBookViewModel(activity)?.addPageChangeListener(this)

        //橫豎屏監聽
        getBookViewModel(activity)?.isLandscapeFlow?.let {
            activity.lifecycleScope.launch {
                activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    it.collect {
                        // Each orientation emission starts a separate coroutine that restarts the
                        // collapse timer after 200 ms. The emitted value itself is not read.
                        activity.lifecycleScope.launch {
                            delay(200)
                            startAIRectScaleAnim() //有動畫
                        }
                    }
                }
            }
        }

        //錯題本
        BookReadFragment.getBookFragment(activity)?.bookReadViewModel?.addWrongFlow?.let {
            activity.lifecycleScope.launch {
                activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    it.collect {
                        // Any wrong-book change only triggers a redraw, so drawAIInfo reads the
                        // new in_wrong_book state on the next frame.
                        view.invalidate()
                    }
                }
            }
        }
    }

    override fun draw(canvas: Canvas) {
        // Drawing stops early unless UAUtils allows it, the page has elements, its bitmap is shown
        // and AI content exists for the current audio.
        if (!UAUtils.isApps()) {
            return
        }
        val elementInfoList = view.elementInfoList
        if (elementInfoList.isEmpty()) return
        if (!view.bitmapHasShow()) return
        val aiBookContentOfAudio = getCurrentAudioAIInfo() ?: return
        for (i in elementInfoList) {
            // Destructured at once because the returned object is shared and is overwritten on the
            // next iteration.
            val (aiContent, videoDone) = parseAIContent(i, aiBookContentOfAudio)
            aiContent ?: continue
            i.getShowRect(outerRect)
            // Layers are drawn in this order: outline, right-aligned label, top-left tips tag, and
            // then the video-done icon over the tag's corner.
            canvas.drawRoundRect(outerRect, rectRadius, rectRadius, borderStrokePaint)
            drawAIInfo(canvas, i, aiContent, outerRect)
            drawAccuracyTag(canvas, aiContent, outerRect)
            if (videoDone) {
                drawVideoDone(canvas, outerRect)
            }
        }
    }

    /**
     * Reports whether the element would get an AI overlay. It uses the same lookup as draw but
     * skips the UAUtils and bitmap checks.
     */
    override fun drawAiRect(info: BaseElementInfo): Boolean {
        val aiBookContentOfAudio = getCurrentAudioAIInfo() ?: return false
        val aiContent = parseAIContent(info, aiBookContentOfAudio).aiContent ?: return false
        return true
    }

    /**
     * Resolves the audio id for the view's page and asks the fragment's delegate for that audio's
     * AI content. The result is null when the fragment or delegate is absent or has nothing, and a
     * null result suppresses all overlay drawing.
     */
    private fun getCurrentAudioAIInfo(): AIBookContent? {
        val currentAudioId = activity.viewModel.getAudioIdWithBookPage(view.bookPage)
        val aiBookContentOfAudio = BookReadFragment
            .getBookFragment(activity)
            ?.aiBookContentDelegate
            ?.getAIBookContentOfAudio(currentAudioId)
        return aiBookContentOfAudio
    }

    /**
     * Only empty tracks look up content, by page id and track id. Only AI video controls look up
     * content, by their detail value, and they also report whether their video is done. Any other
     * element yields null content and videoDone false.
     */
    private fun parseAIContent(info: BaseElementInfo, aiBookContent: AIBookContent): AIParseResult {
        var aiContent: AIContent? = null
        var videoDone = false
        when (info) {
            is TrackInfo -> {
                if (info.isEmptyTrack()) {
                    aiContent = aiBookContent.getAIContentOfTrack(view.bookPage?.page_id, info.track_id)
                }
            }
            is ControlInfo -> {
                if (info.isAIVideoControl()) {
                    aiContent = aiBookContent.getAIContentOfControl(info.getDetail("内容子类"))
                    videoDone = aiBookContent.isVideoDone(info.control_id)
                }
            }
        }
        aiParseResult.aiContent = aiContent
        aiParseResult.videoDone = videoDone
        return aiParseResult
    }

    private fun drawAccuracyTag(canvas: Canvas, aiContent: AIContent, baseRect: RectF) {
        val tips = aiContent.tips ?: ""
        if (tips.isEmpty()) return
        val textWidth = textPaint.measureText(tips)
        val bfm = textPaint.fontMetrics
        // The height is the full font box plus vertical padding on both sides, and the width grows
        // with the text plus horizontal padding.
        val bgHeight = (bfm.bottom - bfm.top) + 2 * bgPaddingVer
        accuracyRect.set(
            baseRect.left,
            baseRect.top,
            textWidth + 2 * bgPaddingHor + baseRect.left,
            bgHeight + baseRect.top
        )
        canvas.drawRoundRect(accuracyRect, rectRadius, rectRadius, accuracyFillPaint)
        // The baseline sits at the tag's vertical centre minus the mean of descent and ascent. For
        // example, with ascent -10 and descent 3 the baseline is 3.5 px below centre, which
        // centres the glyphs.
        canvas.drawText(
            tips, accuracyRect.left + bgPaddingHor,
            accuracyRect.top + bgHeight / 2 - (textPaint.descent() + textPaint.ascent()) / 2,
            textPaint
        )
    }

    private fun drawAIInfo(canvas: Canvas, info: BaseElementInfo, aiContent: AIContent, baseRect: RectF) {
        val title = aiContent.title.orEmpty()
        val titleEmpty = title.isEmpty()
        // The flag empty is true whenever in_wrong_book is non-null, whether its value is true or
        // false.
        val empty = aiContent.in_wrong_book != null
        // Nothing is drawn when there is neither a title nor a wrong-book state.
        if (titleEmpty && !empty) return

        val aiIcon = BookReadFragment.getBookFragment(activity)?.aiBookContentDelegate?.bitmapMap

        // Title plus wrong-book state gives the first fixed label with the content icon, and a
        // title alone gives the title with that icon. A wrong-book state alone gives the added or
        // not-added label with its matching bitmap.
        val (text,bitmap) =
            if (!titleEmpty&&empty){
                "AI辅导" to aiIcon?.get(aiContent.icon)
            }else if (!titleEmpty) {
                title to aiIcon?.get(aiContent.icon)
            } else {
                if (aiContent.in_wrong_book == true){
                    "已加入错题本" to addWrongBitmapIn
                }else{
                    "加入错题本" to addWrongBitmap
                }
            }
        val textWidth = textPaint.measureText(text)
        val bfm = textPaint.fontMetrics
        val textHeight = bfm.bottom - bfm.top
        val labelWidth = iconSize + iconPadding + textWidth
        val labelHeight = maxOf(iconSize, textHeight) + 2 * bgPaddingVer
        // The label is right-aligned to the element. For example, with iconSize 14, iconPadding 2,
        // text width 40 and bgPaddingHor 5, left is right minus 66, and the collapsed target is
        // right minus 24.
        var left = baseRect.right - (labelWidth + 2 * bgPaddingHor)
        var animLeft = aiLabelLeftMap[info.id] ?: 0f
        // The first frame after the timer fires starts the slide. initAILabelValueAnim stores the
        // start left in the map, so later frames see animLeft above 0, skip this branch and use
        // the animated left.
        if (startAIRectAnim && animLeft <= 0f) {
            initAILabelValueAnim(
                info,
                left,
                baseRect.right - iconSize - 2 * bgPaddingHor
            )
        }
        if (animLeft > 0f) { //在动画中
            left = animLeft
        }
        labelRect.set(
            left,
            baseRect.top,
            baseRect.right,
            labelHeight + baseRect.top
        )
        //背景
        canvas.drawRoundRect(labelRect, rectRadius, rectRadius, borderFillPaint)
        //icon
        val iconLeft = labelRect.left + bgPaddingHor
        // The icon is centred vertically within the label, whose height is the larger of icon and
        // text height plus padding.
        val iconTop = labelRect.top + (labelRect.height() - iconSize) / 2
        iconRect.set(
            iconLeft,
            iconTop,
            iconLeft + iconSize,
            iconTop + iconSize
        )
       bitmap?.let {
           canvas.drawBitmap(
               it, null,
               iconRect, iconPaint
           )
       }


        // Text is drawn only before the collapse flag is set, so it disappears as soon as the
        // slide starts and the label ends with just its icon.
        if (!startAIRectAnim) {
            canvas.drawText(
                text,
                iconRect.right + iconPadding,
                iconTop + iconSize / 2 - (textPaint.descent() + textPaint.ascent()) / 2,
                textPaint
            )
        }
    }

    /**
     * Keeps one animator per element id, creating a 500 ms linear one on first use and otherwise
     * retargeting it to the new endpoints. Each update stores the new left and invalidates the
     * view, which drives drawAIInfo.
     */
    private fun initAILabelValueAnim(info: BaseElementInfo, from: Float, to: Float) {
        aiLabelLeftMap[info.id] = from
        var valueAnimator = aiRectScaleAnimMap[info.id]
        if (valueAnimator == null) {
            valueAnimator = ValueAnimator.ofFloat(from, to)
            valueAnimator.interpolator = LinearInterpolator()
            valueAnimator.duration = 500
            valueAnimator.addUpdateListener {
                aiLabelLeftMap[info.id] = it.animatedValue as Float
                view.invalidate()
            }
            aiRectScaleAnimMap[info.id] = valueAnimator
        } else {
            valueAnimator.setFloatValues(from, to)
        }
        // An animator that has already started is left alone, so repeated frames do not restart
        // it.
        if (valueAnimator!!.isStarted || valueAnimator.isRunning) return
        valueAnimator.start()
    }

    private fun drawVideoDone(canvas: Canvas, baseRect: RectF) {
        // Places the done icon inside the element's top-left corner, inset by iconPadding on both
        // axes.
        val left = baseRect.left + iconPadding
        val top = baseRect.top + iconPadding
        iconRect.set(left, top, left + iconSize, top + iconSize)
        canvas.drawBitmap(videoDoneBitmap, null, iconRect, iconPaint)
    }

    override fun onBookPageChange(index: Int, bookPage: BookPage?) {
        startAIRectScaleAnim()
    }

    /**
     * Resets any running collapse so that labels return to full width with text. A new collapse is
     * scheduled only if AI content exists and the view shows the current page, or, in landscape,
     * that page's right-hand page.
     */
    fun startAIRectScaleAnim() {
        cancelAIRectScaleAnim()
        getCurrentAudioAIInfo() ?: return
        val viewBookPage = view.bookPage
        val bookVM = getBookViewModel(activity)
        val vmbp = bookVM?.currentBookPage
        val showAnim = viewBookPage == vmbp ||
                (bookVM?.isLandscape() == true && viewBookPage == vmbp?.rightBookPage)
        if (!showAnim) return
        if (aiRectScaleJob?.isActive == true || startAIRectAnim) return
        // After three seconds the flag is set, and a redraw makes drawAIInfo start each label's
        // animator. The job runs in the activity's lifecycle scope.
        aiRectScaleJob = activity.lifecycleScope.launch {
            delay(3000)
            startAIRectAnim = true
            view.invalidate()
        }
    }

    private fun cancelAIRectScaleAnim() {
        startAIRectAnim = false
        // Clearing the left map as well as cancelling the animators makes every label compute its
        // full-width left again on the next draw.
        aiLabelLeftMap.clear()
        aiRectScaleJob?.cancel()
        aiRectScaleAnimMap.entries.forEach { it.value.cancel() }
    }

    /**
     * Mutable holder, reused through the single aiParseResult instance.
     */
    data class AIParseResult(
        var aiContent: AIContent? = null,
        var videoDone: Boolean = false
    )
}
