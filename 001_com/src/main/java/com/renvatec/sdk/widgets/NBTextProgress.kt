/*
 * Draws a pill-shaped progress bar with its percentage written in the middle. Each onDraw clips to
 * the rounded outline, fills it with strokeColor, paints an inset background gradient, then an
 * inset gradient bar sized by progress, and finally the centered text. setProgress clamps the
 * value and invalidates so the next onDraw picks it up.
 */
package com.renvatec.sdk.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.renvatec.sdk.nb_tools.tabletDp2px
import kotlin.math.max
import kotlin.math.min

class NBTextProgress(context: Context, attributeSet: AttributeSet) :
  View(context, attributeSet) {
  private val insideColor = Color.parseColor("#F6C344")

  private val insideColor1 = Color.parseColor("#FAE04B")
  private val outsideColor = Color.parseColor("#BE682A")
  private val outsideColor1 = Color.parseColor("#E0A154")
  private val strokeColor = Color.parseColor("#FFF4D5")

  private val rect = RectF()

  private val path = Path()
  private val bgPaint = Paint().apply {
    style = Paint.Style.FILL
    isAntiAlias = true
  }

  private val textPaint = Paint().apply {
    style = Paint.Style.FILL
    isAntiAlias = true
    color = Color.WHITE
  }
  /**
   * Inset in pixels between the outer edge and both the background and the bar, taken from
   * tabletDp2px for 1 on first use.
   */
  private val strokeWidth by lazy {
    tabletDp2px(context, 1f)
  }

  private var progress = 0

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    // Half the height makes both ends fully round.
    val radius = height / 2f
    val width = width.toFloat()
    val height = height.toFloat()

    path.reset()
    path.addRoundRect(0f, 0f, width, height, radius, radius, Path.Direction.CW)
    canvas.clipPath(path)

    // The shader is cleared because a set shader replaces the solid color.
    bgPaint.shader = null
    bgPaint.color = strokeColor
    canvas.drawRoundRect(0f, 0f, width, height, radius, radius, bgPaint)
    bgPaint.shader = bgLinearGradient
    rect.set(strokeWidth, strokeWidth, width - strokeWidth, height - strokeWidth)
    canvas.drawRoundRect(rect, height, height, bgPaint)

    // the bar is never drawn narrower than 20%
    val drawnProgress = max(progress.toDouble(), 20.0).toInt()

    // For example, width 200 and inset 2 give 196 / 100 * 50 = 98 for progress 50, while progress
    // 5 is drawn as 20, giving 39.2, and the text still reads 5%.
    val progressWidth = (width - strokeWidth * 2) / 100 * drawnProgress

    rect.set(
      strokeWidth,
      strokeWidth,
      progressWidth + strokeWidth,
      height - strokeWidth
    )
    bgPaint.shader = progressLinearGradient
    canvas.drawRoundRect(rect, radius, radius, bgPaint)

    val text = "$progress%"
    textPaint.textSize = height * 0.6f
    canvas.drawText(
      text,
      (width / 2f) - (textPaint.measureText(text) / 2),
      height * 13 / 18f,
      textPaint
    )
  }

  private fun drawOutBg(canvas: Canvas) {

  }

  /**
   * Built anew on each read, so the vertical gradient always spans the current height.
   */
  private val progressLinearGradient: LinearGradient
    get() {
      return LinearGradient(
        width / 2f,
        0f,
        width / 2f,
        height.toFloat(),
        insideColor1,
        insideColor,
        Shader.TileMode.CLAMP
      )
    }
  /**
   * Spans only the upper half, and CLAMP keeps outsideColor across the lower half.
   */
  private val bgLinearGradient: LinearGradient
    get() {
      return LinearGradient(
        width / 2f,
        0f,
        width / 2f,
        height / 2f,
        outsideColor1,
        outsideColor,
        Shader.TileMode.CLAMP
      )
    }

  /**
   * Out-of-range input is pinned, so 150 becomes 100 and -3 becomes 0.
   */
  fun setProgress(progress: Int) {
    this.progress = max(0, min(100, progress))
    invalidate()
  }
}
