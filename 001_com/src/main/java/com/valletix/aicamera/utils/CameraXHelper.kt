/*
 * Wraps CameraX for one PreviewView. setUpCamera gets the camera provider on the main thread,
 * picks a lens, and binds a preview use case and an image-capture use case that share a viewport
 * matching the view. takePictureForBitmap captures a frame in memory, turns it upright, crops it
 * to the view's aspect ratio, shrinks it to RGB_565 and passes it to onImageCaptured. Failures
 * reach onError as text. Capture, torch and focus calls read the camera and imageCapture fields,
 * which bindCameraUseCases fills and releaseCamera clears.
 */
package com.valletix.aicamera.utils

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.util.Log
import android.util.Rational
import android.view.Surface
import androidx.camera.core.AspectRatio
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.core.UseCaseGroup
import androidx.camera.core.ViewPort
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.huawei.hms.mlsdk.dsc.MLDocumentSkewCorrectionAnalyzer
import com.huawei.hms.mlsdk.dsc.MLDocumentSkewCorrectionAnalyzerFactory
import com.huawei.hms.mlsdk.dsc.MLDocumentSkewCorrectionAnalyzerSetting
import com.valletix.logkit.LOG
import com.valletix.extension.getReasonableLifecycle
import com.valletix.utilkit.utils.BitmapUtils
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * onImageCaptured receives the processed bitmap and a flag; the only call in this class passes
 * false. onError receives a message string from both binding and capture failures.
 */
class CameraXHelper(
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private val previewView: PreviewView,
    private val onImageCaptured: (Bitmap, Boolean) -> Unit,
    private val onError: (String) -> Unit
) {

    private val TAG = "CameraXHelper"
    /**
     * The four fields below are null until bindCameraUseCases runs and null again after
     * releaseCamera; callers check them with null-safe calls instead of throwing.
     */
    private var imageCapture: ImageCapture? = null
    private var camera: Camera? = null
    private var cameraProvider: ProcessCameraProvider? = null
    private var preview: Preview? = null



    // 根据摄像头ID判断是否为前置摄像头或后置摄像头
    private var lensFacing = CameraSelector.LENS_FACING_BACK


    //拍照方式
    private var saveToAlbum = false  // true：保存到相册  当前版本拍照不需要保存到相册中
    private var cameraExecutor: ExecutorService = Executors.newSingleThreadExecutor()


    // 华为拍照检测文档
    private val hmsSetting: MLDocumentSkewCorrectionAnalyzerSetting =
        MLDocumentSkewCorrectionAnalyzerSetting.Factory().create()
    private val hmsAnalyzer: MLDocumentSkewCorrectionAnalyzer = MLDocumentSkewCorrectionAnalyzerFactory
        .getInstance().getDocumentSkewCorrectionAnalyzer(hmsSetting)


    /**
     * 设置相机（CameraX）
     */
    fun setUpCamera(callBack: (Boolean) -> Unit = {}) {
        // getInstance returns a future, so binding waits in a listener instead of blocking the
        // caller.
        val cameraProviderFuture = ProcessCameraProvider.getInstance(context)

        // The listener runs on the main executor, so provider lookup and use-case binding happen
        // on the main thread.
        cameraProviderFuture.addListener({
            val lifecycleState = lifecycleOwner.getReasonableLifecycle()

            // get() does not block here because the listener only runs once the future has
            // completed.
            cameraProvider = cameraProviderFuture.get()

            // 优先使用后置摄像头
            lensFacing = when {
                // Preference order is back, then front, then external; the first lens the provider
                // reports wins.
                hasBackCamera() -> CameraSelector.LENS_FACING_BACK
                hasFrontCamera() -> CameraSelector.LENS_FACING_FRONT
                hasExternalCamera() -> CameraSelector.LENS_FACING_EXTERNAL
                else -> -1
            }

            // -1 marks "no usable camera": the caller gets false and nothing is bound.
            if (lensFacing == -1) {
                callBack.invoke(false)
                return@addListener
            }
            // true is reported before binding, so a later binding failure reaches onError, not
            // this callback.
            callBack.invoke(true)

            // Build and bind the camera use cases
            bindCameraUseCases()
        }, ContextCompat.getMainExecutor(context))

    }


    /** Declare and bind preview and capture use cases */
    @SuppressLint("RestrictedApi", "UnsafeOptInUsageError")
    private fun bindCameraUseCases() {
        // FILL_CENTER matches the viewport scale type below, so the preview and the capture are
        // cropped the same way.
        val scaleType = PreviewView.ScaleType.FILL_CENTER


        previewView.scaleType = scaleType

        // display is null while the view is not attached to a window; rotation then falls back to
        // ROTATION_0.
        val rotation = previewView.display?.rotation ?: Surface.ROTATION_0

        // Throws if this runs before setUpCamera's listener has stored the provider.
        val cameraProvider =
            cameraProvider ?: throw IllegalStateException("Camera initialization failed.")

        // CameraSelector
        val cameraSelector = CameraSelector.Builder().requireLensFacing(lensFacing).build()

        // Reads the view's laid-out size, which is 0×0 before layout; then max/min gives 0/0 =
        // NaN, both comparisons in aspectRatio fail and RATIO_16_9 is chosen.
        val previewSizeWidth: Int = previewView.width
        val previewSizeHeight: Int = previewView.height
        // Example: a 1080×2220 view gives 2220/1080 ≈ 2.056, which is 0.72 from 4:3 and 0.28 from
        // 16:9, so 16:9 is requested.
        val aspectRatio = aspectRatio(previewSizeWidth, previewSizeHeight)
        // 打印预览的宽度、高度和宽高比
        Log.d(
            TAG,
            "previewViewSize:" + previewSizeWidth + "*" + previewSizeHeight + "," + "rotation:" + rotation + ", aspectRatio:" + aspectRatio
        )


        // Preview
        preview = Preview.Builder()
            // We request aspect ratio but no resolution
            // Set initial target rotation
            // 设置Preview的目标rotation，确保经过裁剪后预览内容不会有画面旋转的效果
            .setTargetRotation(rotation)
            .setTargetAspectRatio(aspectRatio)
            .build()



        // MINIMIZE_LATENCY favours capture speed over image quality; the rotation and aspect ratio
        // match the preview, so both use cases frame the same scene.
        imageCapture = ImageCapture.Builder()
            .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
            // 设置ImageCapture的目标rotation，确保经过裁剪后图像不会有画面旋转的效果
            .setTargetRotation(rotation)
            .setTargetAspectRatio(aspectRatio)
            .build()


        // Build and bind the camera use cases
        cameraProvider.unbindAll()
        //注销监听器
        camera?.cameraInfo?.cameraState?.removeObservers(lifecycleOwner)

        try {

            // The viewport uses the view's pixel size and rotation, so CameraX crops both use
            // cases to the region visible in the view.
            val viewPort = ViewPort.Builder(
                Rational(previewSizeWidth, previewSizeHeight),
                rotation
            ).setScaleType(ViewPort.FILL_CENTER).build()


            // Both non-null assertions hold because preview and imageCapture were assigned just
            // above.
            val useCaseGroup = UseCaseGroup.Builder()
                .addUseCase(preview!!)
                .addUseCase(imageCapture!!)
                .setViewPort(viewPort)
                .build()



            // Binding to lifecycleOwner makes CameraX open and close the camera as that lifecycle
            // starts and stops.
            camera = cameraProvider.bindToLifecycle(

                lifecycleOwner, cameraSelector, useCaseGroup
            )

            // The surface provider is attached only after a successful bind; if binding throws,
            // the preview stays blank and onError gets the message.
            preview?.setSurfaceProvider(previewView.surfaceProvider)
        } catch (exc: Exception) {
            onError.invoke(exc.localizedMessage ?: "Failed to open camera")
        }
    }



    /**
     * 释放相机
     */
    fun releaseCamera() {
        // After this call, takePictureForBitmap reports "not initialized", switchLightState
        // returns a failure and onTouchFocus does nothing, until setUpCamera binds again.
        cameraExecutor.shutdown()
        cameraProvider?.unbindAll()
        cameraProvider = null
        camera = null
        preview = null
        imageCapture = null
    }


    @SuppressLint("NewApi")
    fun takePictureForBitmap(needDetectDoc: Boolean) {

        // Returns early through onError when capture is requested before binding or after release.
        val localImageCapture = imageCapture
            ?: return onError.invoke("imageCapture is not initialized yet.")

        // The callback runs on the main executor, so decoding, cropping and scaling below all run
        // on the main thread.
        localImageCapture.takePicture(
            ContextCompat.getMainExecutor(context),
            object : ImageCapture.OnImageCapturedCallback() {

                override fun onCaptureSuccess(image: ImageProxy) {
                    try {
                        var bitmap = try {
                            // Rotating by rotationDegrees makes the bitmap upright for the target
                            // rotation set at bind time or by updateTargetRotation.
                            image.toBitmap().rotateBitmap(image.imageInfo.rotationDegrees)
                        } catch (e: Exception) {
                            // The fallback is the preview's current frame, which can be null if
                            // nothing has been rendered yet; the null check below then reports an
                            // error.
                            LOG.e(TAG, "image.toBitmap()报错", e)
                            // 只有获取bitmap失败时，才考虑预览bitmap作为提交数据
                            previewView.bitmap
                        }

                        LOG.d(TAG, "拍照大小：" + bitmap?.width + "-" + bitmap?.height)
                        if (bitmap == null) {
                            onError.invoke("获取拍照图像失败")
                            return
                        }

                        // 解决取回的图片和实际发现的有区别问题
                        bitmap = cropSamePreviewBitmap(bitmap)
                        LOG.d(
                            TAG,
                            "压缩前大小：" + bitmap.width + "-" + bitmap.height + "-" + bitmap.byteCount
                        )
                        // The crop result is scaled and converted before delivery, so the callback
                        // never receives the full-resolution capture.
                        val bitmapTemp = compressBitmap(bitmap)

                        LOG.d(
                            TAG,
                            "压缩后大小：" + bitmapTemp.width + "-" + bitmapTemp.height + "-" + bitmapTemp.byteCount
                        )

                        onCaptureSuccessResult(bitmapTemp)
                    } catch (exc: Exception) {
                        LOG.i("takePictureForBitmap result "+exc.localizedMessage)
                        onError.invoke(exc.localizedMessage ?: "Photo capture failed")
                        exc.printStackTrace()
                    } finally {
                        // Closing in finally frees the ImageProxy on every path, including the
                        // early null return, so later captures are not starved of buffers.
                        image.close()
                    }
                }


                override fun onError(exc: ImageCaptureException) {
                    LOG.i("takePictureForBitmap result2 "+exc.localizedMessage)
                    onError.invoke(exc.localizedMessage ?: "Photo capture failed")
                }

                // A local helper of the callback object; every successful capture goes through it.
                fun onCaptureSuccessResult(bitmap: Bitmap) {
                    Log.d(TAG, "onCaptureSuccess:" + bitmap.width + "-" + bitmap.height + "--" +bitmap.byteCount)
                    onImageCaptured(bitmap, false)
                }
            })
    }

    /**
     * 裁剪拍照的bitmap,使其长宽比与预览长宽比一致,防止拍照后的图像和预览不一样
     */
    private fun cropSamePreviewBitmap(srcBitmap: Bitmap): Bitmap {
        // Example: a 3000×4000 capture (0.75) and a 1080×2220 view (≈0.486). The capture is wider,
        // so the crop keeps all 4000 rows, width = (4000 × 0.486).toInt() ≈ 1945, and startX =
        // (3000 − 1945) / 2 ≈ 527.
        try {
            val bmpWidth = srcBitmap.width
            val bmpHeight = srcBitmap.height
            val previewW = previewView.width
            val previewH = previewView.height
            // A view that is not laid out reports 0 width or height; the capture is then returned
            // uncropped instead of dividing by zero.
            if (bmpWidth <= 0 || bmpHeight <= 0 || previewW <= 0 || previewH <= 0) return srcBitmap
            val bmpRatio = bmpWidth.toFloat() / bmpHeight.toFloat()
            val previewRatio = previewW.toFloat() / previewH.toFloat()
            // Ratios within 0.01 of each other count as equal, which avoids a copy that would trim
            // only a pixel or two.
            if (Math.abs(bmpRatio - previewRatio) < 0.01f) return srcBitmap
            var cropWidth: Int
            var cropHeight: Int
            var startX = 0
            var startY = 0
            if (bmpRatio > previewRatio) {
                // 原图更宽，裁掉左右
                cropHeight = bmpHeight
                cropWidth = (bmpHeight * previewRatio).toInt()
                startX = (bmpWidth - cropWidth) / 2
            } else {
                // 原图更高，裁掉上下
                cropWidth = bmpWidth
                // Example: a 1080×2220 capture with a 3:4 view (0.75) gives cropHeight = 1080 /
                // 0.75 = 1440 and startY = (2220 − 1440) / 2 = 390.
                cropHeight = (bmpWidth / previewRatio).toInt()
                startY = (bmpHeight - cropHeight) / 2
            }
            // 防止越界
            startX = Math.max(0, startX)
            startY = Math.max(0, startY)
            cropWidth = Math.min(cropWidth, bmpWidth - startX)
            cropHeight = Math.min(cropHeight, bmpHeight - startY)
            return Bitmap.createBitmap(srcBitmap, startX, startY, cropWidth, cropHeight)
        } catch (e: Exception) {
            // Any failure falls back to the uncropped bitmap instead of dropping the capture.
            LOG.e(TAG, "cropSamePreviewBitmap error", e)
            return srcBitmap
        }
    }


    /**
     * 压缩bitmap
     * @param bitmap
     * @return
     */
    fun compressBitmap(bitmap: Bitmap): Bitmap {
        // If scaling or conversion throws, the exception is swallowed and the input bitmap is
        // returned unchanged.
        var newBitmap = bitmap
        try {
            val compressScale = 0.8f
            val resize = BitmapUtils.scaleBitmap(bitmap, compressScale)
            // RGB_565 stores 2 bytes per pixel with no alpha channel, so the result's byteCount is
            // lower than a 4-byte-per-pixel source of the same size.
            val convertedBitmap = Bitmap.createBitmap(resize.width, resize.height, Bitmap.Config.RGB_565)
            val canvas = Canvas(convertedBitmap)
            canvas.drawBitmap(resize, 0f, 0f, null)
            newBitmap = convertedBitmap
        } catch (e: Exception) {
        }
        return newBitmap
    }


    /**
     * 根据旋转角度旋转 Bitmap
     * @param rotationDegrees 图像的旋转角度，通常由相机或图像处理库提供
     * @return `Bitmap` - 经过旋转处理后的新的 Bitmap 对象
     * 1. 如果 `rotationDegrees` 为 0，则直接返回原始 Bitmap，不进行旋转操作
     * 2. 创建一个 `Matrix` 对象用于存储旋转变换矩阵
     * 3. 使用 `Matrix.postRotate()` 方法设置旋转角度
     * 4. 通过 `Bitmap.createBitmap()` 方法生成经过旋转后的新 Bitmap，并返回
     */
    private fun Bitmap.rotateBitmap(rotationDegrees: Int): Bitmap {
        // 如果 rotationDegrees 为 0，表示不需要旋转，直接返回原始 Bitmap
        if (rotationDegrees == 0) {
            return this
        }

        // 创建一个 Matrix 对象，用于存储旋转变换矩阵
        val matrix = Matrix()

        // 使用 postRotate() 设置旋转角度
        matrix.postRotate(rotationDegrees.toFloat())

        // 返回一个新的 Bitmap，包含经过旋转处理后的图像
        return Bitmap.createBitmap(this, 0, 0, width, height, matrix, true)
    }


    /** Returns true if the device has an available back camera. False otherwise */
    private fun hasBackCamera(): Boolean {
        // With no provider yet, each of these lens checks reports false, so setUpCamera would
        // choose -1.
        return cameraProvider?.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA) ?: false
    }

    /** Returns true if the device has an available front camera. False otherwise */
    private fun hasFrontCamera(): Boolean {
        return cameraProvider?.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA) ?: false
    }

    /** Returns true if the device has an available external camera. False otherwise */
    private fun hasExternalCamera(): Boolean {
        return cameraProvider?.hasCamera(
            CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_EXTERNAL)
                .build()
        ) ?: false
    }

    /** [androidx.camera.core.ImageAnalysis.Builder] requires enum value of [androidx.camera.core.AspectRatio]. Currently it has values of 4:3 & 16:9.
     *
     * Detecting the most suitable ratio for dimensions provided in @params by counting absolute
     * of preview ratio to one of the provided values.
     *
     * @param width - preview width
     * @param height - preview height
     * @return suitable aspect ratio
     */
    private fun aspectRatio(width: Int, height: Int): Int {
        // Dividing the longer side by the shorter one makes portrait and landscape views give the
        // same ratio; an exact tie picks 4:3.
        val previewRatio = max(width, height).toDouble() / min(width, height)
        if (abs(previewRatio - RATIO_4_3_VALUE) <= abs(previewRatio - RATIO_16_9_VALUE)) {
            return AspectRatio.RATIO_4_3
        }
        return AspectRatio.RATIO_16_9
    }

    /**
     * 更新目标旋转角度(这个方法可以在屏幕旋转的时候更新该目标旋转角度,以画面显示正常)
     * */
    fun updateTargetRotation(rotation: Int) {
        // 更新拍照的图片旋转角度
        imageCapture?.targetRotation = rotation
        // 更新预览的view旋转角度
        preview?.targetRotation = rotation
    }

    /**
     * 开关相机的闪光灯
     * @param isOpenLight 是否开启闪光灯
     * @return Result<Boolean> 操作结果，成功时返回是否开启成功，失败时返回异常信息
     */
    suspend fun switchLightState(isOpenLight: Boolean): Result<Boolean> =
        withContext(Dispatchers.IO) {
            // Runs on Dispatchers.IO because get() blocks until the torch request completes; any
            // exception it throws becomes a failed Result.
            return@withContext try {
                // 检查相机信息是否可用，以及设备是否具有闪光灯功能
                val hasFlashUnit = camera?.cameraInfo?.hasFlashUnit() ?: false
                // A null camera (not bound or released) also counts as having no flash and returns
                // the "no flash unit" failure.
                if (hasFlashUnit) {
                    // 设置相机控制器的Torch（手电筒）状态
                    camera?.cameraControl?.enableTorch(isOpenLight)?.get()
                    // 返回成功结果，表示闪光灯状态已设置
                    Result.success(true)
                } else {
                    // 返回失败结果，表示设备不具备闪光灯功能
                    Result.failure(Exception("The device does not have a flash unit"))
                }
            } catch (e: Exception) {
                // 捕获异常，返回失败结果
                Result.failure(e)
            }
        }


    /**
     * 点击屏幕聚焦
     **/
    fun onTouchFocus(x: Float, y: Float) {
        // 1. 获取预览的测光点工厂

        val previewFactory = previewView.meteringPointFactory
        // 2. 创建触摸选择点

        val point = previewFactory.createPoint(x, y)
        // 3. 创建聚焦测光动作

        val build: FocusMeteringAction = FocusMeteringAction.Builder(point)
            .build()

        // 设置聚焦
        camera?.cameraControl?.startFocusAndMetering(build)
    }


    /**
     * These reference ratios are the long-side/short-side values that aspectRatio compares
     * against.
     */
    companion object {

        private const val RATIO_4_3_VALUE = 4.0 / 3.0
        private const val RATIO_16_9_VALUE = 16.0 / 9.0
    }
}
