/*
 * Collects bitmap helpers for sampled decoding, reshaping, JPEG file output, screen capture and
 * saving to the album. Both sampled decoders read bounds first, pass them to
 * calculateInSampleSize, then decode the pixels with that sample size. screenViewShot tries
 * PixelCopy of the whole window on API 26+ and falls back to drawing the view through screenShot
 * whenever that path is unavailable or fails. saveToAlbum requests write-storage permission only
 * below API 29 and then hands off to saveToAlbumInner, which reports the outcome with a toast and
 * the optional callback.
 */
package com.valletix.utils

import com.valletix.logkit.LOG
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.Context
import android.content.res.Resources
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
import com.valletix.utilkit.extension.saveToAlbum
import com.valletix.extension.showToast
import com.orhanobut.logger.Logger
import java.io.File

/**
 * Bitmap 工具类
 */
object BitmapUtils {
    fun decodeSampledBitmapFromByteArray(byteArray: ByteArray, reqWidth: Int, reqHeight: Int): Bitmap? {
        return BitmapFactory.Options().run {
            inJustDecodeBounds = true//不对bitmap进行解码，只对范围进行解码
            BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size, this)
            // Must follow the bounds pass, because it reads the outWidth and outHeight filled in
            // there.
            inSampleSize = calculateInSampleSize(this, reqWidth, reqHeight)
            inJustDecodeBounds = false
            // RGB_565 uses 2 bytes per pixel and has no alpha, so memory is half of ARGB_8888 and
            // transparency is lost. Only the byte-array decoder sets this.
            inPreferredConfig = Bitmap.Config.RGB_565
            // Returns null if the bytes are not a decodable image, which is why the result is
            // nullable.
            BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size, this)
        }
    }

    // 获取适合屏幕的图片, 比如加载大图时
    fun decodeSampledBitmapFromResource(
        res: Resources, resId: Int,
        reqWidth: Int, reqHeight: Int,
    ): Bitmap {
        // 第一次解析将 inJustDecodeBounds 设置为 true，来获取图片大小
        return BitmapFactory.Options().run {
            inJustDecodeBounds = true//只获取图片大小，不加载像素
            BitmapFactory.decodeResource(res, resId, this)
            // 调用上面定义的方法计算inSampleSize值
            inSampleSize = calculateInSampleSize(this, reqWidth, reqHeight)
            // 使用获取到的inSampleSize值再次解析图片
            inJustDecodeBounds = false
            BitmapFactory.decodeResource(res, resId, this)
        }
    }

    // 计算使用使用Bitmap在减少内存的inSampleSize, 想要压缩后再 BitmapFactory
    fun calculateInSampleSize(
        options: BitmapFactory.Options,
        reqWidth: Int, reqHeight: Int,
    ): Int {
        //BitmapFactory 中的 option 参数 并不知道图片多大，也就是说先要获取图片大小，只解析参数，不解析图片
        val height = options.outHeight
        val width = options.outWidth
        Logger.t("drawContent").apply {
            d(height)
        }
        var inSampleSize = 1
        // If neither side exceeds the request, the sample size stays 1 and the image decodes at
        // full size.
        if (height > reqHeight || width > reqWidth) {
            val halfHeight: Int = height / 2
            val halfWidth: Int = width / 2
            // 计算inSampleSize的最大值是2的幂，它仍然将图片压缩到比我们请求的更高
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }

    // 创建 ARGB_8888 模式的圆角头像
    fun createRoundedBitmap(source: Bitmap?, outWidth: Int, outHeight: Int): Bitmap? {
        if (source == null || outWidth <= 0 || outHeight <= 0) return null
        // The radius is half the height, so a square output is clipped to a circle and a wider one
        // to a pill shape.
        val radius = outHeight.toFloat() / 2
        //先将图片缩放到输出尺寸，减少后面操作的对象
        val rectWidth = outWidth
        val rectHeight = outHeight
        // The source is stretched to exactly outWidth x outHeight, and its aspect ratio is not
        // kept.
        val scaleBitmap = Bitmap.createScaledBitmap(source, rectWidth, rectHeight, true)
        //创建图片载体
        val output = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888)
        //创建画布
        val canvas = Canvas(output)
        //创建画笔
        val paint = Paint()
        paint.isAntiAlias = true //设置抗锯齿
        //创建铲子
        val path = Path()
        // The rounded rect covers the whole output, so pixels outside the rounded corners stay
        // transparent in the ARGB_8888 result.
        path.addRoundRect(RectF(0F, 0F, rectWidth.toFloat(), rectHeight.toFloat()),
            radius,
            radius,
            Path.Direction.CW)
        //开始铲，裁剪（切记：一定要先裁剪）
        canvas.clipPath(path)
        //把图画上去
        canvas.drawBitmap(scaleBitmap, 0f, 0f, paint)
        return output
    }

    // 从左上角裁剪出指定宽高的位图
    fun createResizeBitmap(source: Bitmap?, outWidth: Int, outHeight: Int): Bitmap? {
        if (source == null || outWidth <= 0 || outHeight <= 0) return null
        // The size must fit inside the source. If it is larger, createBitmap throws
        // IllegalArgumentException instead of padding.
        return Bitmap.createBitmap(source, 0, 0, outWidth, outHeight)
    }

    /*** 按指定质量将Bitmap压缩为JPEG写入文件 */
    @JvmStatic
    fun compressBitmapToFile(bmp: Bitmap?, quality: Int, file: File?) {
        // A null bitmap or file silently does nothing, and an existing file is overwritten.
        // quality goes straight to compress.
        if (bmp == null || file == null) return
        file.outputStream().use {
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, it)
        }
    }

    /*** 图片等比缩放 */
    fun scaleBitmap(srcBitmap: Bitmap, scale: Float): Bitmap {
        val matrix = Matrix()
        // The same factor applies to both axes, so 0.5 on 800x600 gives 400x300 with filtering.
        matrix.postScale(scale, scale)
        return Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.width, srcBitmap.height, matrix,
            true)
    }

    /*** Bitmap截屏 */
    @JvmOverloads
    fun screenShot(view: View, rate: Double = 0.0): Bitmap? {
        val width = view.width
        // rate is width divided by height: width 1080 with rate 1.5 gives height 720, which may
        // differ from the view's real height.
        val height = if (rate <= 0) view.height else (view.width / rate).toInt()
        if (width <= 0 || height <= 0) {
            return null
        }
        // Draws the view's current content, so a view that is not yet laid out has size 0 and
        // returns null above.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    /*** view截屏 */
    fun screenViewShot(activity: Activity, shotView: View, resultCallback: (Bitmap?) -> Unit) {
        // post runs the capture later on the view's message queue instead of immediately in the
        // caller.
        shotView.post {
            // Below API 26 PixelCopy is not available, so the code draws the view directly.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || shotView.width <= 0 || shotView.height <= 0) {
                resultCallback.invoke(screenViewShotOldApi(shotView))
                return@post
            }
            // The bitmap is sized by getScreenWidth and getScreenHeight, not by shotView, so the
            // copy covers the window and is not cropped to the view.
            val bitmap = Bitmap.createBitmap(
                activity.getScreenWidth(),
                activity.getScreenHeight(),
                Bitmap.Config.ARGB_8888
            )
            // let returns the request call's result, so the elvis fallback runs only when the
            // activity has no window.
            activity.window?.let {
                PixelCopy.request(
                    it,
                    bitmap,
                    { copy ->
                        LOG.d("view 截屏", "onPixelCopyFinished result:$copy")
                        // Each branch invokes resultCallback exactly once, so the caller gets one
                        // result per call whether PixelCopy succeeds or not.
                        if (copy == PixelCopy.SUCCESS) {
                            resultCallback.invoke(
                                bitmap
                            )
                        } else {
                            resultCallback.invoke(screenViewShotOldApi(shotView))
                        }
                    },
                    Handler(Looper.getMainLooper())
                )
            } ?: resultCallback.invoke(screenViewShotOldApi(shotView))
        }
    }

    /*** 低版本 View 的截图 */
    private fun screenViewShotOldApi(view: View): Bitmap? {
        // The default rate of 0 keeps the view's own height.
        return screenShot(view)
    }


    /**
     * 上下拼接图片, 先比较两张图片的宽度，将副图缩放至与主图等比例，再合并
     *
     * @param bitmap     主图
     * @param footBitmap 副图
     */
    fun bitmapAppend(
        bitmap: Bitmap,
        footBitmap: Bitmap?,
    ): Bitmap {
        val width = bitmap.width //主图的宽度
        val height = bitmap.height //主图的高
        //缩放比例
        var scaleRatio = 1.0f
        //缩放后的高
        var footHeight = 0
        //合成后的总高度
        var totalHeight = height
        if (footBitmap != null) {
            // Example: a 1080x1920 main image and a 540x300 footer give ratio 2.0, footHeight 600
            // and totalHeight 2520.
            scaleRatio = width * 1.0f / footBitmap.width
            footHeight = (footBitmap.height * scaleRatio).toInt()
            totalHeight = height + footHeight
        }

        //Config ALPHA_8 只有透明
        val newBitmap = Bitmap.createBitmap(width, totalHeight, Bitmap.Config.ARGB_8888)
        //为防止图片失真 ，仅仅缩放bitmap
        val matrix = Matrix()
        matrix.postScale(1.0f, 1.0f) //缩放比例
        matrix.postTranslate(0f, 0f) //合成后的原点位置
        val p = Paint()
        p.color = Color.WHITE
        p.isAntiAlias = true //主要是为了抗锯齿
        val canvas = Canvas(newBitmap)
        //1 根据拼接图和以前按的大小确定了，背景色的大小
        canvas.drawRect(0f, 0f, width.toFloat(), totalHeight.toFloat(), p)
        if (footBitmap != null) {
            //2 绘制合成
            val footMatrix = Matrix()
            //缩放
            footMatrix.postScale(scaleRatio, scaleRatio)
            //将 footMatrix 与 footBitmap 一同传给 canvas 位置即确定了
            footMatrix.postTranslate(0f, height.toFloat())
            // The footer is scaled to the main width first and then moved down by the main height,
            // so it starts right below the main image.
            canvas.drawBitmap(footBitmap, footMatrix, p)
        }

        //3 确定主图的位置
        val mainMatrix = Matrix()
        mainMatrix.postScale(1.0f, 1.0f) //缩放比例
        // The main image is drawn unscaled at the origin, above the footer's start.
        canvas.drawBitmap(bitmap, mainMatrix, p)
        return newBitmap
    }

    /*** 保存Bitmap图片到系统相册  */
    fun saveToAlbum(
        activity: FragmentActivity,
        bitmap: Bitmap,
        bitName: String,
        result: ((Boolean) -> Unit)? = null,
    ) {
        // On API 29 and above the save runs without asking for permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveToAlbumInner(activity.applicationContext, bitmap, bitName, result)
            return
        }
        // Below API 29 a denied WRITE_EXTERNAL_STORAGE reports false and nothing is saved.
        PermissionUtil.requestPermission(activity, WRITE_EXTERNAL_STORAGE) {
            if (!it) {
                result?.invoke(false)
                return@requestPermission
            }
            saveToAlbumInner(activity.applicationContext, bitmap, bitName, result)
        }
    }

    private fun saveToAlbumInner(
        context: Context,
        bitmap: Bitmap,
        bitName: String,
        result: ((Boolean) -> Unit)?,
    ) {
        ioThread {
            // ".jpg" is appended to bitName, quality is 100, and success means saveToAlbum
            // returned non-null.
            val isSuccess = bitmap.saveToAlbum(context, "$bitName.jpg", null, 100) != null
            (if (isSuccess) "保存成功" else "保存失败").showToast()
            // The callback runs inside the ioThread block, after the toast call.
            result?.invoke(isSuccess)
        }
    }

    /*** 裁剪位图 */
    fun cropBitmapLeftRight(bitmap: Bitmap?, ratio: Double): Bitmap? {
        // A null bitmap or a non-positive ratio returns the input unchanged.
        if (bitmap == null || ratio <= 0) {
            return bitmap
        }
        // ratio is the fraction removed from each side: width 1000 with ratio 0.1 keeps 800 pixels
        // starting at x=100. A ratio of 0.5 or more leaves width at or below 0, so the original is
        // returned.
        val x = (bitmap.width * ratio).toInt()
        val width = bitmap.width - x * 2
        val height = bitmap.height
        return if (width > 0) {
            Bitmap.createBitmap(bitmap, x, 0, width, height)
        } else {
            bitmap
        }
    }
}
