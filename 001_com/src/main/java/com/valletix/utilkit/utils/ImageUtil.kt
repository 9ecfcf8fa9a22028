package com.valletix.utilkit.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import kotlin.math.max

object ImageUtil {

    /**
     * Shrinks [src] by [scale], box-blurs it with [radius] px and lays [coverColor] over it.
     */
    @JvmStatic
    fun doBlur(src: Bitmap?, scale: Int, radius: Float, coverColor: Int): Bitmap? {
        val blurred = blur(src ?: return null, scale, radius, null) ?: return null
        Canvas(blurred).drawColor(coverColor)
        return blurred
    }

    /**
     * Like [doBlur], but draws [src] on [bgColor] first, so its transparent parts blur into that colour.
     */
    @JvmStatic
    fun doBlurWithBg(src: Bitmap?, scale: Int, radius: Float, bgColor: Int): Bitmap? {
        return blur(src ?: return null, scale, radius, bgColor)
    }

    private fun blur(src: Bitmap, scale: Int, radius: Float, bgColor: Int?): Bitmap? = try {
        val w = max(1, src.width / max(1, scale))
        val h = max(1, src.height / max(1, scale))
        val out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        Canvas(out).apply {
            bgColor?.let { drawColor(it) }
            drawBitmap(Bitmap.createScaledBitmap(src, w, h, true), 0f, 0f, null)
        }
        val pixels = IntArray(w * h)
        out.getPixels(pixels, 0, w, 0, 0, w, h)
        val r = radius.toInt()
        if (r > 0) {
            boxBlur(pixels, w, h, r, 1, w)
            boxBlur(pixels, h, w, r, w, 1)
        }
        out.setPixels(pixels, 0, w, 0, 0, w, h)
        out
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    /**
     * Averages each pixel with [r] neighbours on each side along lines of [len] pixels; [step] is
     * the distance between neighbours and [lineStep] between lines.
     */
    private fun boxBlur(p: IntArray, len: Int, lines: Int, r: Int, step: Int, lineStep: Int) {
        val line = IntArray(len)
        for (l in 0 until lines) {
            val base = l * lineStep
            for (i in 0 until len) line[i] = p[base + i * step]
            for (i in 0 until len) {
                var a = 0; var red = 0; var g = 0; var b = 0
                val from = max(0, i - r)
                val to = minOf(len - 1, i + r)
                for (j in from..to) {
                    val c = line[j]
                    a += c ushr 24; red += (c shr 16) and 0xFF; g += (c shr 8) and 0xFF; b += c and 0xFF
                }
                val n = to - from + 1
                p[base + i * step] = ((a / n) shl 24) or ((red / n) shl 16) or ((g / n) shl 8) or (b / n)
            }
        }
    }
}
