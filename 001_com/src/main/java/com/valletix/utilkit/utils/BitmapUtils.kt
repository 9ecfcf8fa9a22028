/*
 * Bitmap helpers for sampled decoding from bytes, pill-shaped clipping, cropping, scaling, JPEG
 * file output, view and window capture, stacking two images and saving to the album.
 * decodeSampledBitmapFromByteArray decodes in two passes: it reads the bounds first, gets a
 * power-of-two factor from calculateInSampleSize, then does the real decode. screenViewShot tries
 * a window PixelCopy on API 26 and above, and uses screenShot on the view when the copy fails or
 * cannot start. saveToAlbum asks for storage permission only below API 29, then hands off to
 * saveToAlbumInner, which writes on ioThread and reports through a toast and the optional
 * callback.
 */
package com.valletix.utilkit.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import android.view.View

import androidx.fragment.app.FragmentActivity

import com.valletix.logkit.LOG
import com.valletix.utilkit.extension.saveToAlbum
import com.valletix.utilkit.extension.showToast

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream

object BitmapUtils {
    fun decodeSampledBitmapFromByteArray(
        byteArray: ByteArray,
        reqWidth: Int,
        reqHeight: Int
    ): Bitmap? {
        val options = BitmapFactory.Options()
        // The first pass only fills outWidth and outHeight without allocating pixels, so that
        // decode returns no bitmap and its result is ignored.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size, options)
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight)
        options.inJustDecodeBounds = false
        // RGB_565 takes two bytes per pixel and has no alpha, so transparent areas of the source
        // are lost.
        options.inPreferredConfig = Bitmap.Config.RGB_565

        return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size, options)
    }

    fun createRoundedBitmap(source: Bitmap?, outWidth: Int, outHeight: Int): Bitmap? {
        if (source == null || outWidth <= 0 || outHeight <= 0) {
            return null
        }
        // The radius is half the height, so for an image wider than it is tall the short ends
        // become semicircles; for example, 200x80 gives radius 40.
        val realRoundRadius: Float = outHeight / 2.0f
        // The source is stretched to the exact output size, so its aspect ratio is not kept.
        val sourceScaled: Bitmap = Bitmap.createScaledBitmap(source, outWidth, outHeight, true)
        val output: Bitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val paint = Paint()
        paint.isAntiAlias = true
        val path = Path()
        path.addRoundRect(
            RectF(
                0.0f,
                0.0f,
                outWidth.toFloat(),
                outHeight.toFloat()
            ),
            realRoundRadius,
            realRoundRadius,
            Path.Direction.CW
        )
        // The clip must be set before drawing so pixels outside the rounded rect stay transparent
        // in the ARGB_8888 output.
        canvas.clipPath(path)
        canvas.drawBitmap(sourceScaled, 0.0f, 0.0f, paint)
        return output
    }

    fun createResizeBitmap(source: Bitmap?, outWidth: Int, outHeight: Int): Bitmap? {
        if (source == null || outWidth <= 0 || outHeight <= 0) {
            return null
        }
        // Crops the top-left outWidth x outHeight region without scaling; Bitmap.createBitmap
        // throws IllegalArgumentException if that region exceeds the source.
        return Bitmap.createBitmap(source, 0, 0, outWidth, outHeight)
    }

    fun calculateInSampleSize(
        options: BitmapFactory.Options,
        reqWidth: Int,
        reqHeight: Int
    ): Int {
        val height = options.outHeight
        val width = options.outWidth
        LOG.d("drawContent", height)
        var inSampleSize = 1
        // Keeps doubling while both halved sides, divided by the factor, still meet the request;
        // e.g. 4000x3000 with request 1000x750 gives 2, then 4, then stops, because 2000/4=500 <
        // 1000, so the decode is 1000x750.
        if (height > reqHeight || width > reqWidth) {
            val halfHeight = height / 2
            val halfWidth = width / 2
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }

    @JvmStatic
    @Throws(FileNotFoundException::class)
    fun compressBitmapToFile(
        bmp: Bitmap?, quality: Int, file: File?,
    ) {
        // If either argument is null, nothing is written and no error is raised.
        if (bmp == null || file == null) {
            return
        }
        // Opening the stream truncates an existing file; use closes it even if compress throws.
        FileOutputStream(file).use { stream ->
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, stream)
        }
    }

    fun scaleBitmap(srcBitmap: Bitmap, scale: Float): Bitmap {
        val matrix = Matrix()
        // Uniform scale on both axes; e.g. 400x300 at 0.5 gives 200x150.
        matrix.postScale(scale, scale)
        return Bitmap.createBitmap(
            srcBitmap, 0, 0, srcBitmap.width, srcBitmap.height, matrix, true
        )
    }

    @JvmOverloads
    fun screenShot(view: View, rate: Double = 0.0): Bitmap? {
        val width: Int = view.width
        // rate is width over height, so the height is derived from the width; e.g. width 1080 and
        // rate 1.5 give 720, which crops a taller view at the bottom.
        val height = if (rate <= 0) view.height else (view.width / rate).toInt()
        if (width <= 0 || height <= 0) {
            return null
        }
        val croppedBit = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val c = Canvas(croppedBit)
        view.draw(c)
        return croppedBit
    }

    fun screenViewShot(
        activity: Activity, shotView: View,
        resultCallback: (Bitmap?) -> Unit
    ) {
        // Posting waits for pending layout so the width and height are measured, and the callback
        // always runs on the main thread.
        shotView.post {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && shotView.getWidth() > 0 && shotView.getHeight() > 0) {
                // The bitmap is sized to the screen, not to shotView, because PixelCopy copies the
                // whole window.
                val bitmap = Bitmap.createBitmap(
                    getScreenWidth(activity),
                    getScreenHeight(activity), Bitmap.Config.ARGB_8888
                )
                if (activity.getWindow() != null) {
                    PixelCopy.request(
                        activity.getWindow(), bitmap, { copyResult: Int ->
                            LOG.d("view 截屏", "onPixelCopyFinished result:$copyResult")
                            if (copyResult == PixelCopy.SUCCESS) {
                                resultCallback(bitmap)
                            } else {
                                // The fallback draws only shotView, so the bitmap size depends on
                                // which path ran.
                                resultCallback(screenViewShotOldApi(shotView))
                            }
                        }, Handler(Looper.getMainLooper())
                    )
                } else {
                    resultCallback(screenViewShotOldApi(shotView))
                }
            } else {
                resultCallback(screenViewShotOldApi(shotView))
            }
        }
    }

    private fun screenViewShotOldApi(view: View): Bitmap? {
        // rate 0 keeps the view's own height.
        return screenShot(view)
    }

    fun bitmapAppend(bitmap: Bitmap, footBitmap: Bitmap?): Bitmap {
        // The foot is scaled to the main width; e.g. main 1080x1920 and foot 540x200 scale by 2,
        // so the foot becomes 1080x400 and the total is 1080x2320.
        val trgBitmap = Bitmap.createBitmap(
            bitmap.width, bitmap
                .height + (footBitmap?.run {
                ((bitmap.width * 1.0f / width) * this.height).toInt()
            } ?: 0),
            Bitmap.Config.ARGB_8888
        )
        val matrix = Matrix()
        matrix.postScale(1.0f, 1.0f)     //长和宽放大缩小的比例
        matrix.postTranslate(0.0f, 0.0f) //位置
        val paint = Paint()
        paint.color = Color.WHITE
        paint.isAntiAlias = true
        val canvas = Canvas(
            trgBitmap
        )
        // The white fill makes transparent areas of either image come out white.
        canvas.drawRect(
            0.0f,
            0.0f, bitmap.width + 0.0f, trgBitmap.height + 0.0f, paint
        )

                // The 1 divisor only avoids null; the ratio is used only when footBitmap exists.
                val scaleRate = bitmap.width * 1.0f / (footBitmap?.width ?: 1)
        if (footBitmap != null) {
            val headMatrix = Matrix()
            headMatrix.postScale(scaleRate, scaleRate)
            // The translate is applied after the scale, so the offset is in target pixels and the
            // foot starts right below the main image.
            headMatrix.postTranslate(0f, bitmap.height + 0.0f)
            canvas.drawBitmap(
                footBitmap, headMatrix, paint
            )
        }

        val footMatrix = Matrix()
        footMatrix.postScale(1.0f, 1.0f)
        // The main bitmap is drawn at the origin without scaling and does not overlap the foot.
        canvas.drawBitmap(bitmap, matrix, paint)
        return trgBitmap
    }

    fun saveToAlbum(activity: FragmentActivity, bitmap: Bitmap, bitName: String, result: ((Boolean) -> Unit)? = null) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val context = activity.applicationContext
            saveToAlbumInner(context, bitmap, bitName, result)
        } else {
            // Below API 29 write permission is required; a denial reports false with no toast.
            PermissionUtil.requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                if (it) {
                    val context = activity.applicationContext
                    saveToAlbumInner(context, bitmap, bitName, result)
                } else result?.invoke(false)
            }
        }
    }

    private fun saveToAlbumInner(
        context: Context,
        bitmap: Bitmap,
        bitName: String,
        result: ((Boolean) -> Unit)?
    ) = ioThread {
        // Saves as "<bitName>.jpg" at quality 100; a null uri is treated as failure for both the
        // toast and the callback.
        val uri = bitmap.saveToAlbum(context, "$bitName.jpg", null, 100)
        showToast(if (uri != null) "保存成功" else "保存失败")
        result?.invoke(uri != null)
    }

}
