/*
 * A zoomable page image for the book reader that takes a BookPage, keeps its track, video and
 * control elements plus a merged list, loads the page picture, and draws mode-dependent overlays
 * on top. The view expects its context to be a BookReaderActivity, which supplies the view model,
 * data provider and repeat-reading helper. At construction it registers for page changes and
 * collects the track-mode and orientation flows to switch zooming on or off. onDraw works in
 * stages: title background, image, optional dimming mask, then page-space rectangles, tags and
 * service drawing. Tag drawing goes to TrackTagDrawImpl.
 */
package com.renvatec.sdk.bookreader.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet

import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.constant.isStartPage
import com.renvatec.sdk.bookreader.data.BaseElementInfo
import com.renvatec.sdk.bookreader.data.BookPage
import com.renvatec.sdk.bookreader.data.ControlInfo
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.bookreader.data.TrackTagFlickerType
import com.renvatec.sdk.bookreader.data.VideoInfo
import com.renvatec.sdk.bookreader.delegate.track.ITrackTagDraw
import com.renvatec.sdk.bookreader.delegate.track.TrackTagDrawImpl
import com.renvatec.sdk.bookreader.listener.BookPageChangeListener
import com.renvatec.sdk.bookreader.provide.BookDataProvider
import com.renvatec.sdk.bookreader.service.IClickPhotoViewService
import com.renvatec.sdk.bookreader.utils.ResourcesUtil
import com.renvatec.sdk.bookreader.viewmodel.BookVM
import com.renvatec.sdk.bookreader.widget.photoview.PhotoView
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.nb_tools.AutoServiceHelper
import com.renvatec.sdk.nb_tools.isValid
import com.renvatec.sdk.nb_tools.tabletDp2px
import com.renvatec.sdk.nb_tools.glide.load
import com.renvatec.sdk.nb_tools.glide.loadEncryptedImage
import com.renvatec.sdk.sdk_rj.R

import kotlin.math.max

import kotlinx.coroutines.launch

/**
 * 放大缩小拖动的ImageView
 */
class ClickReadPhotoView(context: Context, attributeSet: AttributeSet) : PhotoView(context, attributeSet), ITrackTagDraw,BookPageChangeListener {
    var bookPage: BookPage? = null
    //播放标识功能实现者
    private val trackTagDrawDelegate = TrackTagDrawImpl()
    //此页码的音频信息
    var trackInfoList: List<TrackInfo> = ArrayList()
    //视频信息
    var videoInfoList: List<VideoInfo> = ArrayList()
    //交互
    var controlInfoList: List<ControlInfo> = ArrayList()
    //音频、视频、交互元素的汇总
    var elementInfoList: List<BaseElementInfo> = ArrayList()

    /**
     * The cast is reached during init through viewModel, so hosting this view in any other context
     * fails at construction with a ClassCastException.
     */
    private val activity: BookReaderActivity by lazy { context as BookReaderActivity }
    private val viewModel: BookVM by lazy { activity.viewModel }
    private val bookDataProvider: BookDataProvider by lazy { activity.bookDataProvider }
    /**
     * The service may be absent, so every use goes through a safe call.
     */
    val iClickPhotoViewService by lazy {
        AutoServiceHelper.loadFirst(
            IClickPhotoViewService::class.java
        )
    }

    //遮罩背景画笔
    private val backgroundPaint = Paint().apply { color = Color.parseColor("#b3000000") }

    //清除重复朗读矩形区域内的遮罩
    private val transparentRectPaint = Paint().apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR) }

    //重复朗读背景画笔
    private val repeatRectPaint: Paint = Paint().apply {
        color = Color.parseColor("#F6C344")
        alpha = 0x4d
    }

    //矩形圆角半径
    private val rectRadius: Float by lazy { context.tabletDp2px(5f) }

    var initScaleValue: Float = 1f

    private val borderPaint = Paint().apply {
        color = ResourcesUtil.getSkinColor(context, R.color.pdp_color_track_board)
        style = Paint.Style.STROKE
        strokeWidth = context.tabletDp2px(1f)
        isAntiAlias = true
    }

    /**
     * Each emission of either flow recomputes zoomability, so a mode change or rotation takes
     * effect without any call from outside.
     */
    init {
        initPlayTagDraw(this)
        iClickPhotoViewService?.init(this)
        viewModel.addPageChangeListener(this)
        activity.lifecycleScope.launch {
            viewModel.currentTrackModeFlow.collect {
                updateImageZoomEnable()
            }
        }
        activity.lifecycleScope.launch {
            viewModel.isLandscapeFlow.collect {
                //横竖屏切换时重新赋值
                updateImageZoomEnable()
            }
        }
    }

    /**
     * 根据当前模式设置图片是否可以缩放
     */
    private fun updateImageZoomEnable() {
        // Zoom is allowed only with animation enabled and outside landscape double-page layout,
        // and then only in NORMAL, CONTINUE_READING or REPEAT_READING when isNotV3orV4 holds;
        // RECITE, for example, always disables it.
        if (PdpSDKManager.config.isEnableAnimation && !viewModel.isLandscapeDoublePage()) {
            setZoomable(
                (viewModel.currentTrackMode == TrackMode.NORMAL
                        || viewModel.currentTrackMode == TrackMode.CONTINUE_READING
                        || viewModel.currentTrackMode == TrackMode.REPEAT_READING)
                        && viewModel.isNotV3orV4()
            )
        } else {
            setZoomable(false)
        }
    }

    /**
     * 竖屏下的试卷类图书按可用高度放大初始缩放比例，其余情况为1
     */
    @SuppressLint("CheckResult")
    fun setInitScale(showHeight: Float, viewHeight: Float) {
        // A non-positive showHeight is excluded so the division below cannot produce an infinite
        // or negative scale.
        initScaleValue = if (showHeight <= 0f || viewModel.isLandscape || !bookDataProvider.isTestPaperBook) {
            1f
        } else {
            // If 40dp converts to 80px, viewHeight 1200 and showHeight 800 give (1200 - 80) / 800
            // = 1.4; a page already taller than the space is clamped to 1.
            max(1f, (viewHeight - context.tabletDp2px(40f)) / showHeight)
        }
        setScale(initScaleValue, false)
    }

    /**
     * 设置页面元素信息并加载页面图片
     */
    @SuppressLint("CheckResult")
    fun setBookPageInfo(bookPage: BookPage?, requestListener: (isSuccess: Boolean, bitmap: Bitmap?) -> Unit) {
        this.bookPage = bookPage
        // A null page leaves every list empty, so later drawing finds no elements.
        trackInfoList = bookPage?.track_info ?: ArrayList()
        videoInfoList = bookPage?.video_info ?: ArrayList()
        controlInfoList = bookPage?.control_info ?: ArrayList()
        // The merged list holds tracks first, then videos, then controls.
        elementInfoList = arrayListOf<BaseElementInfo>().also {
            it.addAll(trackInfoList)
            it.addAll(videoInfoList)
            it.addAll(controlInfoList)
        }

        setImageScaleType()
        val fillPageType = bookPage?.fillPageType
        // Filler pages other than start pages get a transparent background; normal pages and start
        // pages get white.
        setBackgroundColor(if (fillPageType == null || isStartPage(fillPageType)) Color.WHITE else Color.TRANSPARENT)
        if (fillPageType != null) {
            // A non-null fillPageType implies bookPage is non-null, so the !! cannot fail here;
            // success is reported for every filler page that is not a start page, and the bitmap
            // is always passed as null.
            load(if (isStartPage(fillPageType)) bookPage!!.page_url_source else "") { this.requestListener = { isSuccess -> requestListener(isSuccess || isStartPage(fillPageType).not(), null) } }
        } else {
            // Normal pages are decrypted using the book id, and the caller's callback receives the
            // result directly.
            loadEncryptedImage(bookDataProvider.bookId, this@ClickReadPhotoView.bookPage?.page_url, PdpSDKManager.config.needAdjustBookPageImage, requestListener)
        }
    }

    private fun setImageScaleType() {
        setPadding(0, viewModel.bookItemPaddingTop_2, 0, viewModel.bookItemPaddingBottom_2)
        setAdjustViewBounds(true)
        // 横屏双页且非v3/v4模式时，左页靠右对齐，其余靠左对齐
        val scaleType: ScaleType? = if (viewModel.isLandscapeDoublePage() && viewModel.isNotV3orV4()) {
            bookPage?.let { if (it.isLeftPage) ScaleType.FIT_END else ScaleType.FIT_START } ?: ScaleType.FIT_START
        } else {
            null
        }
        setScaleType(scaleType)
    }

    /**
     * True only when the drawable is a BitmapDrawable whose bitmap has positive width and height.
     */
    fun bitmapHasShow(): Boolean {
        val bitmap = (drawable as? BitmapDrawable)?.bitmap
        return bitmap != null && bitmap.width > 0 && bitmap.height > 0
    }

    /**
     * Unlike bitmapHasShow, this also rejects bitmaps that fail isValid, and any exception while
     * reading the drawable gives null.
     */
    fun getImageBitmap(): Bitmap? {
        return try {
            (drawable as? BitmapDrawable)?.bitmap?.let { if (it.isValid()) it else null }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    override fun onDraw(canvas: Canvas) {
        drawTitlePaddingRectBg(canvas)
        super.onDraw(canvas)
        // The overlay goes into its own layer so the CLEAR paint only erases the mask, letting the
        // page image below show through.
        val canvasCount = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        if (viewModel.currentTrackMode == TrackMode.RECITE
            || viewModel.currentTrackMode == TrackMode.LISTENING_CHALLENGE
            || viewModel.currentTrackMode == TrackMode.FOLLOW_READING
            || (viewModel.currentTrackMode == TrackMode.REPEAT_READING && !activity.repeatReadingHelper.inProcess())
        ) {
            // The dimming mask is drawn in recite, listening challenge and follow reading, and in
            // repeat reading only while the helper is not running.
            if (viewModel.isNotV3orV4()) {
                canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), backgroundPaint)
            }
        }

        // Element rectangles are in image coordinates, so padding and the image matrix are applied
        // before anything page-relative is drawn.
        canvas.translate(paddingLeft.toFloat(), paddingTop.toFloat())
        canvas.concat(fitMatrix)

        if (viewModel.currentTrackMode == TrackMode.REPEAT_READING) {
            // While repeat reading runs, only tracks found (by equality) in the helper's list are
            // highlighted; otherwise every track on the page is.
            drawTrackRect(canvas, if (activity.repeatReadingHelper.inProcess()) trackInfoList.filter { activity.repeatReadingHelper.allTrackInfoList.indexOf(it) != -1 } else trackInfoList)
        }
        drawTrackVideoTag(canvas)

        iClickPhotoViewService?.draw(canvas)
        // Restoring composites the layer, mask holes included, onto the view.
        canvas.restoreToCount(canvasCount)
    }

    /**
     * 绘制普通图书title_padding部分的底色
     */
    private fun drawTitlePaddingRectBg(canvas: Canvas) {
        // The drawable covers the full width and only the top padding, so with zero top padding
        // nothing shows.
        val shapeBg = ContextCompat.getDrawable(context, R.drawable.pdp_shape_title_bg)
        shapeBg?.setBounds(0, 0, width, paddingTop)
        shapeBg?.draw(canvas)
    }

    private fun drawTrackRect(canvas: Canvas, trackList: List<TrackInfo>) {
        trackList.forEach { trackInfo ->
            val rect = trackInfo.getShowRect()
            // Clearing comes before the border so the outline stays visible on top of the revealed
            // image.
            canvas.drawRoundRect(rect, rectRadius, rectRadius, transparentRectPaint)
            canvas.drawRoundRect(rect, rectRadius, rectRadius, borderPaint)
        }
    }

    /**
     * Every page change starts the FLIP flicker and restores the initial scale: immediately when
     * it is 1, after 200 ms otherwise.
     */
    override fun onBookPageChange(index: Int, bookPage: BookPage?) {
        startTrackHintFlicker(TrackTagFlickerType.FLIP)
        //初始缩放不为1时延迟恢复初始缩放
        postDelayed({ setScale(initScaleValue, false) }, if (initScaleValue == 1f) 0L else 200L)
    }

    /**
     * These three members pass straight through to the shared delegate, which was given this view
     * in init.
     */
    override fun drawTrackVideoTag(canvas: Canvas) = trackTagDrawDelegate.drawTrackVideoTag(canvas)

    override fun initPlayTagDraw(view: ClickReadPhotoView) = trackTagDrawDelegate.initPlayTagDraw(view)

    override fun startTrackHintFlicker(type: TrackTagFlickerType) = trackTagDrawDelegate.startTrackHintFlicker(type)
}
