/*
 * Logs the image's byte size after each image change, and whether it exceeds a threshold or the
 * view's measured size. Each setter registers this view as an idle handler on the current thread's
 * looper queue. So the check runs once that queue goes idle, and it reads the measured size at
 * that time rather than when the image was set.
 */
package com.valletix.widget.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Looper
import android.os.MessageQueue
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import com.valletix.logkit.LOG
import com.valletix.utils.R

/**
 * 图片显示检测
 */
open class MonitorImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr), MessageQueue.IdleHandler {

    companion object {
        private const val TAG = "MonitorImageView"
        private const val MAX_ALARM_IMAGE_SIZE = 100 // 警告图片大小
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        monitor()
    }

    override fun setImageBitmap(bm: Bitmap?) {
        super.setImageBitmap(bm)
        monitor()
    }

    private fun monitor() {
        // Removing first keeps a single registration, so several image changes before the queue
        // goes idle produce one check.
        Looper.myQueue().removeIdleHandler(this)
        Looper.myQueue().addIdleHandler(this)
    }

    override fun queueIdle(): Boolean {
        checkDrawable()
        // Returning false unregisters the handler after this run; the next image change registers
        // it again.
        return false
    }

    private fun checkDrawable() {
        val drawable = drawable ?: return
        val drawableWidth = drawable.intrinsicWidth
        val drawableHeight = drawable.intrinsicHeight
        val viewWidth = measuredWidth
        val viewHeight = measuredHeight
        val imageSizeByte = calculateImageSize(drawable)
        // Integer division: 1500 bytes logs as "1/kb".
        val imageSize = if (imageSizeByte < 1024) "${imageSizeByte}/byte" else "${imageSizeByte / 1024}/kb"

        log("图片大小 -> $imageSize")

        // The threshold is compared against the byte count, the same unit as imageSizeByte.
        if (imageSizeByte > MAX_ALARM_IMAGE_SIZE) {
            log("图片大小超标 -> $imageSize")
        }

        if (drawableWidth > viewWidth || drawableHeight > viewHeight) {
            log("图片尺寸超标 -> drawable：$drawableWidth x $drawableHeight  view：$viewWidth x $viewHeight")
        }
    }

    private fun calculateImageSize(drawable: Drawable): Int {
        if (drawable is BitmapDrawable) {
            return drawable.bitmap.byteCount
        }
        // Drawables that are not bitmaps report 0, so they never trigger the size warning.
        return 0
    }

    private fun log(log: String) {
        // This is null when no URL tag was set, and it is logged as "url = null".
        val url = getTag(R.id.tag_image_url)

        LOG.debugD(TAG, "width = $measuredWidth; height = $measuredHeight; $log; url = $url;")
    }
}
