/*
 * Draws a horizontal progress bar made of numbered segments, with a moving label that shows
 * "progress/max". setMaxProgress sets the segment count, and setFinishIndex or addFinishIndex
 * supply the 1-based finished indices. setupRoundBitmap then caches a bitmap that fills everything
 * up to the last finished index with a rounded end, and covers the unfinished gaps before it with
 * a second tile. progressAnimator drives animProgress, and onDraw stretches that cached bitmap to
 * the animated width. Pixel positions depend on width, which is known only after onSizeChanged, so
 * an early setFinishIndex call sets delayRefresh and onSizeChanged replays it.
 */
package com.valletix.core_book.widget

import android.content.Context
import android.animation.ObjectAnimator
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

import com.valletix.core_book.R
import com.valletix.extension.parseAttrs
import com.valletix.extension.tabletDp2px
import com.valletix.extension.tabletSp2px
import com.valletix.logkit.LOG

/**
 * 学习营进度条
 * 采用的 Shader 方案，根据数据绘制出截取部分作为缓存，数据改变则更新缓存
 */
class StudyCampHorizontalProgressBar(context: Context, attrs: AttributeSet) : View(context, attrs) {

    /**
     * Label bitmap width in px. It defaults to 46 tablet-dp and can be overridden by the XML
     * attribute or by updateSize.
     */
    private var textBgWidth: Int
    private var textBgHeight: Int = 0
    private var progressTextSize: Float
    private var maxProgress = 0
    private val maskPaint: Paint
    /**
     * Cached size from onSizeChanged. Both stay 0 until the first layout, and every position
     * calculation multiplies by them.
     */
    private var width = 0
    private var height = 0
    /**
     * How far the label overhangs above and below the bar. For example, a 16px label on a 10px bar
     * gives 3.
     */
    private var exceedHeight = 0
    private var drawShadow = false
    /**
     * Set when setFinishIndex is called before layout, so onSizeChanged knows to call it again.
     */
    private var delayRefresh = false

    /**
     * 宽度已知,外部传入最大进度,计算出每一个进度的宽度
     */
    private var perWidth = 0f

    /**
     * 最新进度所在位置
     */
    private var targetPosition = 0

    /**
     * Final value printed in the label. Only its position animates, through animTextProgress.
     */
    private var textProgress = 0

    private val step = 10
    /**
     * Replaced by half the view height in onSizeChanged, so the filled end becomes a semicircle.
     */
    private var cornerRadius = 10f
    private var paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)

    private val textBgBitmap by lazy {
        BitmapFactory.decodeResource(resources, R.drawable.icon_study_camp_progress_text_bg, null)
    }

    /**
     * Crops the bottom strip of the label image that hangs below the bar, scaled to source pixels,
     * and keeps only its alpha so maskPaint supplies the colour. For example, a 48px source with
     * textBgHeight 16 gives scaleY 3; with exceedHeight 3, topY is 39 and height is 9. Because it
     * is lazy, it uses exceedHeight at first access. If exceedHeight is 0, the height is 0,
     * createBitmap throws and the result is null.
     */
    private val textBgBitmap2: Bitmap? by lazy {
        try {
            // 计算已显示大小
            val scaleY = textBgBitmap.height.toFloat() / textBgHeight
            val topY = (textBgBitmap.height - exceedHeight * scaleY).toInt().coerceAtLeast(0)
            val height = (textBgBitmap.height - topY).coerceAtMost(textBgBitmap.height)
            Bitmap.createBitmap(textBgBitmap, 0, topY, textBgBitmap.width, height).extractAlpha()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 1-based indices of finished segments. The last element marks the end of the filled area.
     */
    private var finishIndexList: MutableList<Int>
    /**
     * Previous list. It supplies the start point of the bar animation and is merged again in
     * addFinishIndex.
     */
    private var lastFinishList: MutableList<Int>

    private var currentPosition = 0

    private val textPaint: Paint
    private val textBgBitmapRect = Rect()
    private val bitmapPaint: Paint
    private val xfermode: PorterDuffXfermode
    private val repeatPaint: Paint
    /**
     * Current drawn width in px, set frame by frame through setAnimProgress.
     */
    private var animProgress = 0f
    private var animTextProgress = 0f
    private var textProgressAnimator: ObjectAnimator? = null
    private val srcBitmap: Bitmap
    private val bgBitmap: Bitmap
    private val debugPaint: Paint
    private val shader1: BitmapShader
    private val shader2: BitmapShader
    private val progressRect: Rect
    private var progressAnimator: ObjectAnimator? = null


    init {
        textBgWidth = context.tabletDp2px(46f).toInt()
        textBgHeight = context.tabletDp2px(16f).toInt()
        progressTextSize = context.tabletSp2px(12f)

        attrs.parseAttrs(
            context,
            R.styleable.StudyCampHorizontalProgressBar
        ) {
            textBgWidth =
                getDimensionPixelSize(R.styleable.StudyCampHorizontalProgressBar_c_progressbar_text_bg_width, textBgWidth)
            textBgHeight =
                getDimensionPixelSize(R.styleable.StudyCampHorizontalProgressBar_c_progressbar_text_bg_height, textBgHeight)
            progressTextSize =
                getDimension(R.styleable.StudyCampHorizontalProgressBar_c_progressbar_text_size, progressTextSize)
        }

        xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OUT)
        repeatPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        repeatPaint.color = Color.WHITE

        srcBitmap = BitmapFactory.decodeResource(resources, R.drawable.icon_study_camp_progress)
        bgBitmap = BitmapFactory.decodeResource(resources, R.drawable.icon_study_camp_progress_bg)

        textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = progressTextSize
            color = Color.WHITE
            textAlign = Paint.Align.CENTER
        }

        bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            isFilterBitmap = true
            isDither = true
        }

        debugPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        debugPaint.color = Color.WHITE
        // Both tiles repeat in both directions, so any bar size is covered.
        shader1 = BitmapShader(srcBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
        shader2 = BitmapShader(bgBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
        progressRect = Rect(0, 0, 0, 0)

        finishIndexList = mutableListOf()
        lastFinishList = mutableListOf()

        maskPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#99000000") }
    }

    fun setMaxProgress(maxProgress: Int) {
        // Non-positive values are ignored so perWidth is never divided by zero here.
        if (maxProgress <= 0) return
        this.maxProgress = maxProgress
        // Gives 0 before layout; onSizeChanged recomputes it.
        perWidth = width.toFloat() / maxProgress.toFloat()
    }

    /**
     * 设置进度值
     */
    fun setFinishIndex(list: MutableList<Int>) {
        // An empty list is ignored and the previous state kept. Call setMaxProgress first, because
        // every position here is divided by maxProgress.
        if (list.isEmpty()) return
        lastFinishList = finishIndexList
        finishIndexList = list

        // Pixel end of the last finished index. For example, width 300, max 10 and last 4 give
        // 120.
        val last =
            (width * (finishIndexList.last().toFloat() / maxProgress.toFloat())).toInt().apply { targetPosition = this }
        LOG.debugD(
            "",
            "setFinishIndex:targetPosition=$last,width=$width,last=${finishIndexList.last()},maxProgress=$maxProgress"
        )
        // targetPosition is 0 if the view is not laid out or the last index is 0. Only the first
        // case is flagged for replay.
        if (targetPosition == 0) {
            if (width == 0) {
                delayRefresh = true
            }
            return
        }
        delayRefresh = false
        // 生成圆角
        setupRoundBitmap()

        // 进度条动画
        val lastPosition = (width * ((lastFinishList.lastOrNull() ?: 0).toFloat() / maxProgress)).toInt()
        progressAnimator?.cancel()
        // ObjectAnimator resolves "animProgress" to setAnimProgress by name, so renaming that
        // setter stops the animation.
        progressAnimator = ObjectAnimator.ofFloat(this, "animProgress", lastPosition + 0f, targetPosition + 0f)
        progressAnimator?.interpolator = AccelerateDecelerateInterpolator()
        progressAnimator?.start()
    }

    /**
     * 追加完成的索引值
     */
    fun addFinishIndex(index: Int?) {
        // Merges lastFinishList and then finishIndexList, dropping duplicates, and inserts index
        // before the first element greater than it. For example, [1,2] and [1,2,4] with index 3
        // give [1,2,3,4]. A null index only merges the two lists.
        val logList = mutableListOf<Int>()

        // 按顺序插入新的索引并去重
        var record = index
        lastFinishList.forEach {
            if (record != null && it > record!!) {
                if (!logList.contains(record)) logList.add(record!!)
                record = null
            }
            if (!logList.contains(it)) logList.add(it)
        }
        finishIndexList.forEach {
            if (record != null && it > record!!) {
                if (!logList.contains(record)) logList.add(record!!)
                record = null
            }
            if (!logList.contains(it)) logList.add(it)
        }
        // No larger element was found, so the index goes at the end.
        if (record != null && !logList.contains(record)) {
            logList.add(record!!)
        }

        if (logList.isNotEmpty()) {
            setFinishIndex(logList)
        }
    }

    /**
     * 动画更新
     */
    fun setAnimProgress(p: Float) {
        // Called by progressAnimator on every frame.
        animProgress = p
        invalidate()
    }


    /**
     * 文字动画
     */
    fun setTextProgress(progress: Int) {
        var p = progress
        // Values above maxProgress are clamped. The animation starts from the previously shown
        // value.
        if (p > maxProgress) p = maxProgress
        val lastProgress = textProgress
        textProgress = p
        textProgressAnimator?.cancel()
        // "textAnimProgress" is resolved to setTextAnimProgress by name.
        textProgressAnimator = ObjectAnimator.ofFloat(this, "textAnimProgress", lastProgress + 0f, p + 0f)
        textProgressAnimator?.interpolator = AccelerateDecelerateInterpolator()
        textProgressAnimator?.start()
    }

    fun setTextAnimProgress(p: Float) {
        animTextProgress = p
        invalidate()
    }

    /**
     * Updates label metrics without invalidating the view. exceedHeight is recalculated only at
     * the next onSizeChanged.
     */
    fun updateSize(textWidth: Int, textHeight: Int, textSize: Float) {
        textBgWidth = textWidth
        textBgHeight = textHeight
        progressTextSize = textSize
        textPaint.textSize = textSize
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        width = w
        height = h
        cornerRadius = h / 2f
        // y最大偏移
        exceedHeight = (textBgHeight - h) / 2
        // 宽度变化时更新每单元宽度
        perWidth = width.toFloat() / maxProgress.toFloat()
        // Replays a setFinishIndex call that arrived before the width was known.
        if (delayRefresh) {
            setFinishIndex(finishIndexList)
        }
    }

    fun needDrawShadow(draw: Boolean) {
        drawShadow = draw
        invalidate()
    }

    /**
     * Builds a targetPosition × height bitmap: a rounded fill up to the last index, with the
     * unfinished segments painted over it.
     */
    private fun setupRoundBitmap() {
        if (finishIndexList.isEmpty()) return

        val last = finishIndexList.last()
        val h = height.toFloat()

        // 先记录未完成的区块
        val path = Path()
        // Indices from 1 to last that are not finished. For example, last 5 and finished [1,2,5]
        // give gaps [3,4]. last must not exceed maxProgress, or subList throws.
        val points = (1..maxProgress).toMutableList().subList(0, last) - finishIndexList.toSet()
        // Each gap n becomes the rectangle from perWidth*(n-1) to perWidth*n.
        points.forEachIndexed { index, integer ->
            val start = perWidth * Math.max((integer - 1), 0)
            val end = perWidth * integer
            path.apply {
                moveTo(start, 0f)
                lineTo(end, 0f)
                lineTo(end, h)
                lineTo(start, h)
                lineTo(start, 0f)
                if (finishIndexList.lastIndex == index) close()
            }
        }

        // 进度末端带圆角的路径
        val endWidth = perWidth * last
        // Outline from the left edge to endWidth, with both right corners rounded by cornerRadius.
        val circle = Path()
        circle.moveTo(0f, 0f)
        circle.lineTo(endWidth - cornerRadius, 0f)
        circle.arcTo(RectF(endWidth - 2 * cornerRadius, 0f, endWidth, 0f + 2 * cornerRadius), -90f, 90f)
        circle.lineTo(endWidth, h - cornerRadius)
        circle.arcTo(RectF(endWidth - 2 * cornerRadius, h - 2 * cornerRadius, endWidth, h), 0f, 90f)
        circle.lineTo(0f, h)
        circle.lineTo(0f, 0f)
        circle.close()

        // 最大绘制边界
        if (targetPosition > 0 && height > 0) {
            val offset = Bitmap.createBitmap(targetPosition, height, Bitmap.Config.ARGB_8888)
            val c = Canvas(offset)

            // 先加大背景块
            c.save()
            repeatPaint.shader = shader1
            // Pixels outside the rounded outline stay transparent, which gives the rounded end.
            c.clipPath(circle) // 裁剪后自动剩剪裁内背景
            c.drawRoundRect(0f, 0f, targetPosition.toFloat(), h, 0f, 0f, repeatPaint)
            repeatPaint.shader = null
            c.restore()

            // 再进行挖空
            c.save()
            // Drawn second so the gap tile overwrites the fill inside each unfinished segment.
            c.clipPath(path)
            repeatPaint.shader = shader2
            c.drawRoundRect(0f, 0f, targetPosition.toFloat(), h, 0f, 0f, repeatPaint)
            repeatPaint.shader = null
            c.restore()
            roundedBitmap = offset
        }
    }

    private var roundedBitmap: Bitmap? = null

    /**
     * The cached bitmap is targetPosition wide and is scaled into the animProgress width, so
     * during the animation it is squeezed or stretched rather than cropped.
     */
    override fun onDraw(canvas: Canvas) {
        // 动画绘制进度
        if (animProgress > 0) {
            roundedBitmap.takeIf { it != null && !it.isRecycled }?.let {
                progressRect.set(0, 0, animProgress.toInt(), height)
                canvas.drawBitmap(it, null, progressRect, paint)
            }
        }
        // The label is skipped until the text animation has started, and when there is at most one
        // segment.
        if (animTextProgress <= 0 || maxProgress <= 1) {
            return
        }

        // 当前进度，以100为例，算出居中能让文字完全露出所在位置，保持不超越
        val targetMinLeft = (0f.coerceAtLeast(animTextProgress * perWidth - textBgWidth / 2f))
        val targetMaxRight = targetMinLeft + textBgWidth
        // 防止过大
        val fixRight = if (targetMaxRight > width) width.toFloat() else targetMaxRight
        val fixLeft = if (targetMaxRight > width) fixRight - textBgWidth else targetMinLeft

        // 绘制文字位图
        textBgBitmapRect.set(
            fixLeft.toInt(),
            -exceedHeight,
            fixRight.toInt(),
            height + exceedHeight
        )
        // The rect spans from -exceedHeight to height+exceedHeight, so the label is centred
        // vertically on the bar and overhangs it.
        canvas.drawBitmap(textBgBitmap, null, textBgBitmapRect, bitmapPaint)
        // Distance from the vertical centre to the baseline, which centres the text at the label's
        // middle, textBgBitmapRect.right minus half its width.
        val fontDistance = (textPaint.descent() - textPaint.ascent()) / 2 - textPaint.descent()
        // 绘制中间文字
        canvas.drawText(
            "$textProgress/$maxProgress",
            textBgBitmapRect.right - textBgWidth / 2f,
            height / 2f + fontDistance,
            textPaint
        )
        // 绘制阴影
        textBgBitmap2?.let {
            // Reuses the label rect with its top moved to the bar's bottom, so the mask covers
            // only the overhang below the bar.
            if (drawShadow) {
                textBgBitmapRect.top = height
                canvas.drawBitmap(it, null, textBgBitmapRect, maskPaint)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops both animators so they no longer invalidate the detached view.
        progressAnimator?.cancel()
        textProgressAnimator?.cancel()
    }

}
