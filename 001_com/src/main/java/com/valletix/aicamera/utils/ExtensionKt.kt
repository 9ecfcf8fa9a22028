/*
 * Extension helpers for several jobs: null-tolerant JSONObject readers that fall back to a
 * default, a two-phase shrink-then-fly animation toward another view, and a permission-gated image
 * picker that reports selected paths. Image compression runs as a pipeline. compressImageToFile
 * delegates to compressImageToByteArray, which decodes the file through the content resolver and
 * fixes EXIF rotation via correctImageRotation and exifToDegrees. It then scales the image down to
 * fit the maximum bounds and lowers JPEG quality in steps until the bytes fit maxSize. Bitmaps are
 * recycled along the way, so each intermediate bitmap is unusable once it has been replaced.
 */
package com.valletix.aicamera.utils

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Build
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation

import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.FragmentActivity

import com.valletix.aicamera.utils.engine.GlideEngine
import com.valletix.logkit.LOG
import com.valletix.utilkit.extension.getViewRectF
import com.valletix.utilkit.utils.FileUtil
import com.valletix.utilkit.utils.PermissionUtil
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener

import java.io.ByteArrayOutputStream
import java.io.File

import kotlin.math.min

import org.json.JSONObject

/**
 * A null receiver yields defVal, and optDouble also returns defVal when the key is missing or not
 * numeric; any exception is swallowed and also yields defVal.
 */
fun JSONObject?.double_(key: String, defVal: Double = 0.0): Double {
    var value = defVal
    try {
        this?.let { value = optDouble(key, defVal) }
    } catch (_: Exception) {
    }
    return value
}

/**
 * Same fallback pattern as double_, delegating to optString with defVal as its fallback.
 */
fun JSONObject?.string(key: String, defVal: String = ""): String {
    var value = defVal
    try {
        this?.let { value = optString(key, defVal) }
    } catch (_: Exception) {
    }
    return value
}

/**
 * Same fallback pattern, delegating to optBoolean; a null receiver or a thrown exception returns
 * defVal.
 */
fun JSONObject?.boolean(key: String, defVal: Boolean = false): Boolean {
    var value = defVal
    try {
        this?.let { value = optBoolean(key, defVal) }
    } catch (_: Exception) {
    }
    return value
}

/**
 * Same fallback pattern, delegating to optInt; a null receiver or a thrown exception returns
 * defVal.
 */
fun JSONObject?.int_(key: String, defVal: Int = 0): Int {
    var value = defVal
    try {
        this?.let { value = optInt(key, defVal) }
    } catch (_: Exception) {
    }
    return value
}

/**
 * 动画分两段，第一阶段：自身缩放，按中心点缩小；第二阶段：移动并淡出
 * 两段动画可有间隔，在第一阶段到第二阶段之间会延迟 delayPhase2
 */
fun View.flyTo(
    targetView: View,
    shrinkStartScale: Float = 1.0f,
    shrinkMidScale: Float = 0.1f,
    durationPhase1: Long = 400,
    durationPhase2: Long = 500,
    delayPhase1: Long = 0,
    delayPhase2: Long = 0,
    onEnd: (() -> Unit)? = null
) {
    // Posting defers the work until the view has been laid out, so the widths, heights and rects
    // read below are measured values rather than zero.
    post {
        val fromRect = this.getViewRectF()
        val toRect = targetView.getViewRectF()

        // Centers come from the rect origin plus half the view's own width and height, so the
        // deltas below move center to center.
        val fromCenterX = fromRect.left + this.width / 2f
        val fromCenterY = fromRect.top + this.height / 2f

        val toCenterX = toRect.left + targetView.width / 2f
        val toCenterY = toRect.top + targetView.height / 2f

        // Pivots at 0.5 RELATIVE_TO_SELF shrink the view around its own center, not its top-left
        // corner.
        val shrinkAnim = ScaleAnimation(
            shrinkStartScale, shrinkMidScale,
            shrinkStartScale, shrinkMidScale,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            startOffset = delayPhase1
            duration = durationPhase1
            interpolator = AccelerateInterpolator()
            // fillAfter keeps the shrunken scale during the delayPhase2 gap and while phase 2
            // plays, so the view does not pop back to full size.
            fillAfter = true
        }

        // AnimationSet(false) lets each child keep its own interpolator; the translate and fade
        // share durationPhase2 and use the default interpolator.
        val phase2Anim = AnimationSet(false).apply {
            // Example: a source center at (100, 200) and a target center at (300, 50) give a
            // translation of (200, -150).
            addAnimation(TranslateAnimation(0f, toCenterX - fromCenterX, 0f, toCenterY - fromCenterY))
            addAnimation(AlphaAnimation(1f, 0f))
            duration = durationPhase2
            // With the defaults (0 + 400 + 0), phase 2 starts at 400 ms and the whole animation
            // ends at 900 ms.
            startOffset = delayPhase1 + durationPhase1 + delayPhase2
        }
        val flyAnim = AnimationSet(false).apply {
            addAnimation(shrinkAnim)
            addAnimation(phase2Anim)

            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {}
                override fun onAnimationEnd(animation: Animation?) {
                    // View animations change only drawing, so clearing the animation and resetting
                    // alpha, translation and scale returns the view to its laid-out look before
                    // onEnd runs.
                    this@flyTo.clearAnimation()
                    this@flyTo.alpha = 1f
                    this@flyTo.translationX = 0f
                    this@flyTo.translationY = 0f
                    this@flyTo.scaleX = 1f
                    this@flyTo.scaleY = 1f
                    onEnd?.invoke()
                }

                override fun onAnimationRepeat(animation: Animation?) {}
            })
        }

        // 启动动画
        this@flyTo.startAnimation(flyAnim)
    }
}

/**
 * 加载图片选择器
 *
 * @param maxCount     最大选择数量
 * @param selectedData 已选择的图片地址
 * @param f            回调返回同步的图片地址 return null 为用户取消选择
 */
@SuppressLint("InlinedApi")
fun FragmentActivity.loadImageSelector(maxCount: Int, selectedData: List<String>, f: (List<String>?) -> Unit) {
    // From Android 13 (TIRAMISU), reading images needs READ_MEDIA_IMAGES; older versions use
    // READ_EXTERNAL_STORAGE.
    val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.READ_EXTERNAL_STORAGE
    PermissionUtil.requestPermission(this, permission) { granted ->
        if (!granted) return@requestPermission
        // Each preselected path is used as both path and realPath so the picker can show it as
        // already chosen.
        val selectList = selectedData.map { LocalMedia().apply { path = it; realPath = it } }
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(GlideEngine.createGlideEngine())
            .isDisplayCamera(false)
            .isGif(false)
            .isWebp(false)
            .isBmp(false)
            .isCameraRotateImage(true)
            .setPermissionDeniedListener { fragment, permissionArray, _, _ ->
                PermissionUtil.showPermissionDeniedDialog(permissionArray[0], fragment.requireActivity(), null)
            }
            .isPreviewImage(true)
            .setSelectionMode(if (maxCount == 1) SelectModeConfig.SINGLE else SelectModeConfig.MULTIPLE)
            .setMaxSelectNum(maxCount)
            .setSelectedData(selectList)
            .forResult(object : OnResultCallbackListener<LocalMedia?> {
                override fun onResult(result: ArrayList<LocalMedia?>?) {
                    // A null or empty result reports an empty list, which keeps it distinct from
                    // null, the value reserved for cancel.
                    if (result?.isEmpty() != false) {
                        f(listOf())
                        return
                    }
                    // Each item prefers its cropped path, then its real path; a null item or one
                    // with neither path becomes an empty string.
                    f(result.map { it?.cutPath ?: it?.realPath ?: "" })
                }

                override fun onCancel() {
                    f(null)
                }
            })
    }
}

/**
 * 压缩图片大小并写入到目标文件
 */
fun File.compressImageToFile(
    context: Context,
    dest: File,
    maxSize: Long = 500L,
    maxWidth: Int = 4000,
    maxHeight: Int = 4000,
    minWidth: Int = 300,
    minHeight: Int = 300
): Boolean {
    // dest is prepared via FileUtil before compression runs, and that step is not undone when
    // compression then fails.
    FileUtil.createFile(dest)
    val bytes = compressImageToByteArray(context, maxSize, maxWidth, maxHeight, minWidth, minHeight)
    if (bytes == null || bytes.isEmpty()) {
        LOG.d("compressImageToFile", "compress failure")
        return false
    }
    LOG.d("compressImageToFile", "after compress size => : ${bytes.size}")
    // writeBytes replaces any existing contents of dest.
    dest.writeBytes(bytes)
    return true
}

/**
 * 压缩图片大小
 *
 * @param maxSize   图片最大大小（KB）
 * @param maxWidth  图片最大宽度
 * @param maxHeight 图片最大高度
 * @param minWidth  图片最小宽度
 * @param minHeight 图片最小高度
 * @return 压缩后的图片
 */
fun File.compressImageToByteArray(
    context: Context,
    maxSize: Long = 500L,
    maxWidth: Int = 4000,
    maxHeight: Int = 4000,
    minWidth: Int = 300,
    minHeight: Int = 300
): ByteArray? {
    // A missing path or a directory returns null before any decoding happens.
    if (!this.exists() || !this.isFile) {
        return null
    }
    // 从文件路径获取 Uri
    val uri = FileUtil.getUriFromFilePath(context, this.absolutePath) ?: Uri.fromFile(File(this.path))
    val bitmap = try {
        context.contentResolver.openInputStream(uri).use { inputStream ->
            BitmapFactory.decodeStream(inputStream) ?: return null
        }
    } catch (e: Exception) {
        LOG.e("compressImageToByteArray", "compressImageToByteArray: ${e.message}")
        return null
    }
    // 校正旋转
    val baseBitmap = correctImageRotation(context, bitmap, uri)
    LOG.d("compressImageToByteArray", "before compress size => : ${baseBitmap.byteCount}")
    // 校正宽高
    val originalWidth = baseBitmap.width
    val originalHeight = baseBitmap.height
    var compressQuality = 100
    // An image narrower than minWidth or shorter than minHeight skips both scaling and the size
    // loop and goes to the quality-100 encode at the end.
    if (originalWidth >= minWidth && originalHeight >= minHeight) {
        // 计算缩放因子，未超过最大尺寸时为 1
        val scale = if (originalWidth > maxWidth || originalHeight > maxHeight) {
            // Example: 8000x3000 with 4000 limits gives min(0.5, 1.333) = 0.5, so the output is
            // 4000x1500 with the aspect ratio kept.
            min(maxWidth.toFloat() / originalWidth.toFloat(), maxHeight.toFloat() / originalHeight.toFloat())
        } else {
            1f
        }
        val scaledBitmap = if (scale != 1f) {
            val matrix = Matrix()
            matrix.postScale(scale, scale)
            val newBitmap = Bitmap.createBitmap(baseBitmap, 0, 0, originalWidth, originalHeight, matrix, true)
            //  排查回收图片
            if (baseBitmap != newBitmap && !baseBitmap.isRecycled) {
                baseBitmap.recycle()
            }
            newBitmap
        } else {
            baseBitmap
        }
        val outputStream = ByteArrayOutputStream()
        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
        // 校正像素大小
        while (outputStream.size() > 1024 * maxSize && compressQuality > 10) {
            outputStream.reset()
            compressQuality -= 10
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, compressQuality, outputStream)
        }
        // The encoded bytes are already in outputStream, so both bitmaps can be released before
        // returning.
        if (baseBitmap != scaledBitmap) {
            baseBitmap.recycle()
        }
        if (!scaledBitmap.isRecycled) {
            scaledBitmap.recycle()
        }
        return outputStream.toByteArray()
    }
    // 小于最小宽高直接输出
    return ByteArrayOutputStream().use {
        baseBitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
        it.toByteArray()
    }
}


/**
 * 校正图片的纠正角度
 * @param context Context
 * @param src Bitmap the source bitmap to be rotated
 * @param srcUri Uri the file uri  for read exif
 *
 * @return 校正后的图片，无需旋转时返回 [src]
 */
private fun correctImageRotation(context: Context, src: Bitmap, srcUri: Uri): Bitmap {
    // Any failure while reading EXIF is logged and the source bitmap is returned unrotated.
    try {
        context.contentResolver.openInputStream(srcUri)?.use { inputStream ->
            val orientation = ExifInterface(inputStream, ExifInterface.STREAM_TYPE_FULL_IMAGE_DATA)
                .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
            val degree = exifToDegrees(orientation)
            if (degree != 0) {
                // 旋转图片
                val matrix = Matrix()
                // createBitmap sizes the result to the rotated bounds, so 90 and 270 degrees swap
                // width and height.
                matrix.preRotate(degree.toFloat())
                val dst = Bitmap.createBitmap(src, 0, 0, src.width, src.height, matrix, true)
                if (src != dst) {
                    if (!src.isRecycled) {
                        src.recycle()
                    }
                }
                return dst
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return src
}

/**
 * EXIF 方向转旋转角度
 * @param exifOrientation Int
 *
 * @return Int
 */
private fun exifToDegrees(exifOrientation: Int): Int {
    // Only the three pure rotations map to angles; normal, flipped, transposed and unknown
    // orientations give 0, so no rotation is applied.
    return when (exifOrientation) {
        ExifInterface.ORIENTATION_ROTATE_90 -> 90
        ExifInterface.ORIENTATION_ROTATE_180 -> 180
        ExifInterface.ORIENTATION_ROTATE_270 -> 270
        else -> 0
    }
}
