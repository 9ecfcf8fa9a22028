/*
 * Draws a dimming overlay chosen by the view model's current track mode. Follow reading, listening
 * challenge and recite dim the whole view. Repeat reading dims it and cuts a rounded, outlined
 * window for each TrackInfo's show rect, unless the activity's repeatReadingHelper reports a
 * process running. Other modes draw nothing extra.
 */
package com.renvatec.sdk.bookreader.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.bookreader.viewmodel.BookVM
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.nb_tools.tabletDp2px
import com.renvatec.sdk.sdk_rj.R

class PageShadow(context: Context, attributeSet: AttributeSet) : View(context, attributeSet) {

    private val activity: BookReaderActivity by lazy {
        context as BookReaderActivity
    }

    private val viewModel: BookVM by lazy { activity.getViewModel() }

    private val backgroundPaint = Paint().apply {
        color = Color.parseColor("#b3000000")
    }

    private val rectRadius by lazy {
        context.tabletDp2px(5f)
    }

    private val rectPaint = Paint().apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }

    private val borderPaint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.pdp_theme)
        style = Paint.Style.STROKE
        strokeWidth = context.tabletDp2px(1f)
        isAntiAlias = true
    }

    private var trackInfoList: List<TrackInfo> = arrayListOf()

    /**
     * A null list becomes empty, so no windows are cut. Invalidate is not called here, so the new
     * list shows at the next draw.
     */
    fun setTrackInfoList(list: List<TrackInfo>?) {
        this.trackInfoList = list ?: arrayListOf()
    }

    override fun onDraw(canvas: Canvas) {
        when (viewModel.getCurrentTrackMode()) {
            TrackMode.FOLLOW_READING,
            TrackMode.LISTENING_CHALLENGE,
            TrackMode.RECITE -> {
                canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), backgroundPaint)
            }
            TrackMode.REPEAT_READING -> {
                if (activity.repeatReadingHelper.inProcess()) {
                    super.onDraw(canvas)
                    return
                }
                // The offscreen layer keeps the CLEAR paint to the dim pixels drawn here, so each
                // hole shows the page beneath once restoreToCount(saveLayer) composites the layer.
                val save = canvas.save()
                val saveLayer =
                    canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
                canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), backgroundPaint)

                // Cut the tracked areas out of the dimmed layer and outline them
                trackInfoList.forEach {
                    val rectF = it.getShowRect()
                    // Clearing first and stroking after keeps the outline drawn over the hole's
                    // edge rather than erased by it.
                    canvas.drawRoundRect(rectF, rectRadius, rectRadius, rectPaint)
                    canvas.drawRoundRect(rectF, rectRadius, rectRadius, borderPaint)
                }
                canvas.restoreToCount(saveLayer)
                super.onDraw(canvas)
                // Restores to the count taken before the layer, which balances both saves before
                // returning.
                canvas.restoreToCount(save)
                return
            }
            else -> Unit
        }
        super.onDraw(canvas)
    }
}
